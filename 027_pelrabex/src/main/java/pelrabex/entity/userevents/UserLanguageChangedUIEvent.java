package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 * Asterisk-Java UserEvent sent by the admin UI for a changed display language of a user.
 * @see org.asteriskjava.manager.event.UserEvent
 */
public class UserLanguageChangedUIEvent extends UserEvent {

	private String user;
	private String language;
	private String profile;

	public UserLanguageChangedUIEvent(Object source) {
		super(source);
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}
}
