package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 * This class implements an Asterisk-Java UserEvent to deliver a PermissionRemovedEvent
 * when a permission was removed from a permission group
 * @see org.asteriskjava.manager.event.UserEvent
 */
public class PermissionRemovedUIEvent extends UserEvent {
	
	private String group;
	private String permission;
	private String targetgroup;
	private String dbsource;
	
	/**
	 * Create a new PermissionRemovedUIEvent instance
	 * @param source The object that originated the UserEvent
	 */
	public PermissionRemovedUIEvent(Object source) {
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
	 * Set the permission that was removed
	 * @param permission The permission removed from the group
	 */
	public void setPermission(String permission) {
		this.permission = permission;
	}

	/**
	 * Set the permission's target dialplan group
	 * @param targetgroup The target dialplan group, if set
	 */
	public void setTargetgroup(String targetgroup) {
		this.targetgroup = targetgroup;
	}

	/**
	 * Get the name of the group a permission was removed from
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
	 * Get the permission that was removed from the group
	 * @return The permission removed from the group
	 */
	public String getPermission() {
		return permission;
	}
	
	/**
	 * Get the targetgroup of this permission entry
	 * @return The targetgroup the permission entry pointed to
	 */
	public String getTargetgroup() {
		// May be null when the permission had no target group.
		return targetgroup;
	}
	
	
}
