package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 * This class implements an AsteriskJava UserEvent dispatched when pickup group updates
 * were detected.
 * @see org.asteriskjava.manager.event.UserEvent
 */
public class PickupgroupUpdateUIEvent extends UserEvent {
	
	private String user;
	private String dbsource;
	
	/**
	 * Create a new PickupgroupUpdateUIEvent
	 * @param source The origin of this generated event
	 */
	public PickupgroupUpdateUIEvent(Object source) {
		super(source);
	}

	/**
	 * Set the user for which this event was issued
	 * @param user The user for which this event was issued
	 */
	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * Set the database source of this update
	 * @param dbsource The database source
	 */
	public void setDbsource(String dbsource) {
		this.dbsource = dbsource;
	}

	/**
	 * Get the user for which this event was issued 
	 * @return The user for which this event was issued
	 */
	public String getUser() {
		return user;
	}

	/**
	 * Get the database source of this update
	 * @return The database source
	 */
	public String getDbsource() {
		// Null until setDbsource is called.
		return dbsource;
	}
}
