package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 * This class implements an AsteriskJava UserEvent dispatched when pickup group removals
 * were detected.
 * @see org.asteriskjava.manager.event.UserEvent
 */
public class PickupgroupRemoveUIEvent extends UserEvent {
	
	private String group;
	
	/**
	 * Create a new PickupgroupRemoveUIEvent
	 * @param source The origin of this generated event
	 */
	public PickupgroupRemoveUIEvent(Object source) {
		super(source);
	}

	/**
	 * Set the group for which the elements were removed
	 * @param group The group for which were items removed
	 */
	public void setGroup(String group) {
		this.group = group;
	}

	/**
	 * Get the group for which items were removed
	 * @return The removed elements' group
	 */
	public String getGroup() {
		// Null until setGroup is called.
		return group;
	}
}
