package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 * This class implements an Asterisk-Java event that is triggered
 * when a client requests a new profile for itself
 */
public class RoutingProfileChangedUIEvent extends UserEvent {
	
	/**
	 * Starts at 0, so 0 is also what reads back when no valid profile was ever set.
	 */
	private int profile = 0;
	
	/**
	 * Create a new RoutingProfileChangedUIEvent
	 * @param source The origin of this generated event
	 */
	public RoutingProfileChangedUIEvent(Object source) {
		super(source);
	}

	/**
	 * Set the profile attached to this instance. The profile is given in
	 * string representation
	 * @param profile The profile ID to bind to this instance
	 */
	public void setProfile(String profile) {
		try {
			// Input that is null or not numeric, such as "abc", leaves the previous value
			// unchanged; "7" gives 7.
			this.profile = Integer.parseInt(profile);
		} catch (NumberFormatException e) {
			//Ignore, keep the previous profile
		}
	}

	/**
	 * Get the profile ID of this instance in string form
	 * @return The profile ID for this instance in string representation
	 */
	public String getProfile() {
		// Always a decimal number string, e.g. "0" when unset.
		return Integer.toString(profile);
	}
	
	/**
	 * Get the profile ID set for this instance in integer form
	 * @return The profile ID set for this instance as integer code
	 */
	public int profileAsInt() {
		return profile;
	}
}
