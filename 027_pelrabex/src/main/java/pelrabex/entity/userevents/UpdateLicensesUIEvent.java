package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 * This class implements an AsteriskJava UserEvent to deliver a request to update
 * licenses
 * @see org.asteriskjava.manager.event.UserEvent
 */
public class UpdateLicensesUIEvent extends UserEvent {
	
	/**
	 * Create a new UpdateLicensesUIEvent
	 * @param source The origin of this generated event
	 */
	public UpdateLicensesUIEvent(Object source) {
		// Carries no fields of its own.
		super(source);
	}
}
