package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 * This class implements an Asterisk-Java UserEvent to deliver an ChannelMarkDIDEvent
 * of an channel to an active channel tab attempting to watch the channels status
 * @see org.asteriskjava.manager.event.UserEvent
 */
public class ChannelMarkDIDUIEvent extends UserEvent {
	
	private String did;
	/**
	 * Create a new ChannelMarkDIDUIEvent instance
	 * @param source The object that originated the UserEvent
	 */
	public ChannelMarkDIDUIEvent(Object source) {
		super(source);
	}
	/**
	 * @return the did
	 */
	public String getDid() {
		// Null until setDid is called.
		return did;
	}
	/**
	 * @param did the did to set
	 */
	public void setDid(String did) {
		this.did = did;
	}

}
