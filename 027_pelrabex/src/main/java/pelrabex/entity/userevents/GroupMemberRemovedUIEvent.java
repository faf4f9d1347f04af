package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 * This class implements an Asterisk-Java UserEvent to deliver a GroupMemberRemovedEvent
 * when a member was removed from a group
 * @see org.asteriskjava.manager.event.UserEvent
 */
public class GroupMemberRemovedUIEvent extends UserEvent {
	
	private String group;
	private String member;
	private String dbsource;
	
	/**
	 * Create a new GroupMemberRemovedUIEvent instance
	 * @param source The object that originated the UserEvent
	 */
	public GroupMemberRemovedUIEvent(Object source) {
		super(source);
	}

	/**
	 * Set the name of the dbsource to list dialplan entries from
	 * @param dbsource The database source to list dialplan entries from
	 */
	public void setDbsource(String dbsource) {
		this.dbsource = dbsource;
	}

	/**
	 * Set the name of the dialplan group
	 * @param group The dialplan group to list entries of
	 */
	public void setGroup(String group) {
		this.group = group;
	}

	/**
	 * Set the member that was removed from the group
	 * @param member The member removed from the group
	 */
	public void setMember(String member) {
		this.member = member;
	}

	/**
	 * Get the name of the group a member was removed from
	 * @return The name of a dialplan group
	 */
	public String getGroup() {
		return group;
	}

	/**
	 * Get the name of the database source the dialplan entries are stored in
	 * @return The database source the dialplan entries are originated from.
	 */
	public String getDbsource() {
		return dbsource;
	}

	/**
	 * Get the name of the member that was removed from the group
	 * @return The member removed from the group
	 */
	public String getMember() {
		// Null until setMember is called.
		return member;
	}
	
	
}
