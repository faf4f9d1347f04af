package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 * This class implements an Asterisk-Java UserEvent to deliver a PermissionGroupRemovedEvent
 * when a permission group was removed
 * @see org.asteriskjava.manager.event.UserEvent
 */
public class PermissionGroupRemovedUIEvent extends UserEvent {
	
	private String group;
	private String dbsource;
	
	/**
	 * Create a new PermissionGroupRemovedUIEvent instance
	 * @param source The object that originated the UserEvent
	 */
	public PermissionGroupRemovedUIEvent(Object source) {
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
	 * @param group The permission group that was removed
	 */
	public void setGroup(String group) {
		this.group = group;
	}

	/**
	 * Get the name of the group that was removed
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
		// Null until setDbsource is called.
		return dbsource;
	}
	
	
}
