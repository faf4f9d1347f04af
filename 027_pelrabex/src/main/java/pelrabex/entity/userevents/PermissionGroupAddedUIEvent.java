package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 * Asterisk-Java UserEvent sent by the admin UI for a permission group added in the admin UI.
 * @see org.asteriskjava.manager.event.UserEvent
 */
public class PermissionGroupAddedUIEvent extends UserEvent {

	private String group;
	private String type;
	private String name;

	public PermissionGroupAddedUIEvent(Object source) {
		super(source);
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
