package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 * Asterisk-Java UserEvent sent by the admin UI for changed names of a user.
 * @see org.asteriskjava.manager.event.UserEvent
 */
public class UserSettingsChangedUIEvent extends UserEvent {

	private String user;
	private String firstname;
	private String lastname;

	public UserSettingsChangedUIEvent(Object source) {
		super(source);
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}
}
