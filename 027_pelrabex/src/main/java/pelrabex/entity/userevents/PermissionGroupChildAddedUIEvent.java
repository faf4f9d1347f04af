package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 * This class implements an Asterisk-Java UserEvent to deliver a PermissionGroupChildAddedEvent
 * when a child group was added to a permission group
 * @see org.asteriskjava.manager.event.UserEvent
 */
public class PermissionGroupChildAddedUIEvent extends UserEvent {
	
	private String group;
	private String child;
	private String dbsource;
	
	/**
	 * Create a new PermissionGroupChildAddedUIEvent instance
	 * @param source The object that originated the UserEvent
	 */
	public PermissionGroupChildAddedUIEvent(Object source) {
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
	 * Set the child group that was added to the group
	 * @param child The child group added to the group
	 */
	public void setChild(String child) {
		this.child = child;
	}

	/**
	 * Get the name of the group a child was added to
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
	 * Get the name of the child group that was added to the group
	 * @return The child group added to the group
	 */
	public String getChild() {
		// Null until setChild is called.
		return child;
	}
	
	
}
