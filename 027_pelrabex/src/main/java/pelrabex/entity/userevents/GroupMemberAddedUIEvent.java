package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 * This class implements an Asterisk-Java UserEvent to deliver a GroupMemberAddedEvent
 * when a member was added to a group
 * @see org.asteriskjava.manager.event.UserEvent
 */
public class GroupMemberAddedUIEvent extends UserEvent {
	
	private String group;
	private String member;
	private String dbsource;
	
	/**
	 * Create a new GroupMemberAddedUIEvent instance
	 * @param source The object that originated the UserEvent
	 */
	public GroupMemberAddedUIEvent(Object source) {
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
	 * Set the member that was added to the group
	 * @param member The member inserted to the group
	 */
	public void setMember(String member) {
		this.member = member;
	}

	/**
	 * Get the name of the group a member was added to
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
	 * Get the name of the member that was added to the group
	 * @return The member inserted to the group
	 */
	public String getMember() {
		// Null until setMember is called.
		return member;
	}
	
	
}
