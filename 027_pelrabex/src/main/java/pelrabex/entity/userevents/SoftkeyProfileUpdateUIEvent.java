package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 * This class implements an AsteriskJava UserEvent dispatched when softkey profile updates
 * were detected.
 * @see org.asteriskjava.manager.event.UserEvent
 */
public class SoftkeyProfileUpdateUIEvent extends UserEvent {
	private String profile;
	private String dbsource;
	
	/**
	 * Create a new SoftkeyProfileUpdateUIEvent
	 * @param source The origin of this generated event
	 */
	public SoftkeyProfileUpdateUIEvent(Object source) {
		super(source);
	}

	/**
	 * Set the updated profile
	 * @param profile The updated profile
	 */
	public void setProfile(String profile) {
		this.profile = profile;
	}

	/**
	 * Set the database source of the updated profile
	 * @param dbsource The database source definition for this profile
	 */
	public void setDbsource(String dbsource) {
		this.dbsource = dbsource;
	}

	/**
	 * Get the updated profile
	 * @return The updated profile
	 */
	public String getProfile() {
		return profile;
	}

	/**
	 * Get the database source definition for the given profile
	 * @return The database source definition for the given profile
	 */
	public String getDbsource() {
		// Null until setDbsource is called.
		return dbsource;
	}
}
