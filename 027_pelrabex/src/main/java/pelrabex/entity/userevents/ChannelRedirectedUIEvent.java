package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 * This class implements an Asterisk-Java UserEvent to inform about a channel redirect
 * @see org.asteriskjava.manager.event.UserEvent
 */
public class ChannelRedirectedUIEvent extends UserEvent {
	
	private String redirector;
	private String uid;
	private String channelname;
	
	/**
	 * Create a new ChannelRedirectedUIEvent instance
	 * @param source The object that originated the UserEvent
	 */
	public ChannelRedirectedUIEvent(Object source) {
		super(source);
	}

	/**
	 * @return the channelname
	 */
	public String getChannelname() {
		return channelname;
	}
	/**
	 * @param channelname the channelname to set
	 */
	public void setChannelname(String channelname) {
		this.channelname = channelname;
	}
	/**
	 * @return the redirector
	 */
	public String getRedirector() {
		return redirector;
	}
	/**
	 * @param redirector the redirector to set
	 */
	public void setRedirector(String redirector) {
		this.redirector = redirector;
	}
	/**
	 * @return the uid
	 */
	public String getUid() {
		// Null until setUid is called.
		return uid;
	}
	/**
	 * @param uid the uid to set
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}
}
