package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 * This class implements an AsteriskJava UserEvent dispatched when softkey profile deletions
 * were detected.
 * @see org.asteriskjava.manager.event.UserEvent
 */
public class SoftkeyProfileRemoveUIEvent extends UserEvent {
	private String profile;
	private String dbsource;
	
	/**
	 * Create a new SoftkeyProfileRemoveUIEvent
	 * @param source The origin of this generated event
	 */
	public SoftkeyProfileRemoveUIEvent(Object source) {
		super(source);
	}

	/**
	 * Set the profile that has been removed
	 * @param profile The profile ID that has been removed
	 */
	public void setProfile(String profile) {
		this.profile = profile;
	}

	/**
	 * Set the database source of the removed profile
	 * @param dbsource The database source definition for this profile
	 */
	public void setDbsource(String dbsource) {
		this.dbsource = dbsource;
	}

	/**
	 * Get the removed profile 
	 * @return The removed profile's ID
	 */
	public String getProfile() {
		// The ID is kept as a string and never parsed here.
		return profile;
	}

	/**
	 * Get the database source definition for the given profile
	 * @return The database source definition for the given profile
	 */
	public String getDbsource() {
		return dbsource;
	}
}
