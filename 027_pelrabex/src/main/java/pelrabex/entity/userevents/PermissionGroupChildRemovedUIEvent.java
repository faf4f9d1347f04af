package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 * This class implements an Asterisk-Java UserEvent to deliver a PermissionGroupChildRemovedEvent
 * when a child group was removed from a permission group
 * @see org.asteriskjava.manager.event.UserEvent
 */
public class PermissionGroupChildRemovedUIEvent extends UserEvent {
	
	private String group;
	private String child;
	private String dbsource;
	
	/**
	 * Create a new PermissionGroupChildRemovedUIEvent instance
	 * @param source The object that originated the UserEvent
	 */
	public PermissionGroupChildRemovedUIEvent(Object source) {
		super(source);
	}

	/**
	 * Set the name of the dbsource to list permission entries from
	 * @param dbsource The database source to list permission entries from
	 */
	public void setDbsource(String dbsource) {
		this.dbsource = dbsource;
	}

	/**
	 * Set the name of the permission group
	 * @param group The permission group to list entries of
	 */
	public void setGroup(String group) {
		this.group = group;
	}

	/**
	 * Set the child group that was removed from the group
	 * @param child The child group removed from the group
	 */
	public void setChild(String child) {
		this.child = child;
	}

	/**
	 * Get the name of the group a child was removed from
	 * @return The name of a permission group
	 */
	public String getGroup() {
		return group;
	}

	/**
	 * Get the name of the database source the permission entries are stored in
	 * @return The database source the permission entries are originated from.
	 */
	public String getDbsource() {
		return dbsource;
	}

	/**
	 * Get the name of the child group that was removed from the group
	 * @return The child group removed from the group
	 */
	public String getChild() {
		// Null until setChild is called.
		return child;
	}
	
	
}
