package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 * Asterisk-Java UserEvent sent by the admin UI for a DND change of a user ("on" or "off").
 * @see org.asteriskjava.manager.event.UserEvent
 */
public class UserDNDUIEvent extends UserEvent {

	private String user;
	private String state;

	public UserDNDUIEvent(Object source) {
		super(source);
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
