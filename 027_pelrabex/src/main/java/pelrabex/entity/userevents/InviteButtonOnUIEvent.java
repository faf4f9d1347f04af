package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 * Asterisk-Java UserEvent sent by the admin UI for an invite button switched on.
 * @see org.asteriskjava.manager.event.UserEvent
 */
public class InviteButtonOnUIEvent extends UserEvent {

	private String user;
	private String id;
	private String extension;

	public InviteButtonOnUIEvent(Object source) {
		super(source);
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}
}
