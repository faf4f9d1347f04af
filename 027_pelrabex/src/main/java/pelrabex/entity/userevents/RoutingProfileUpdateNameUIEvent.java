package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 * This class implements an Asterisk-Java event that is triggered
 * when a routing profile name update is received from the client
 */
public class RoutingProfileUpdateNameUIEvent extends UserEvent {
	
	/**
	 * Create a new RoutingProfileUpdateNameUIEvent
	 * @param source The origin of this generated event
	 */
	public RoutingProfileUpdateNameUIEvent(Object source) {
		// Carries no fields of its own.
		super(source);
	}
}
