package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 * This class implements an Asterisk-Java event that is triggered
 * when entries in the diallog need to be deleted
 */
public class DiallogPurgeUIEvent extends UserEvent {
	
	/**
	 * Has no setter or getter, so it is never set and never read.
	 */
	@SuppressWarnings("unused")
	private String user;
	
	
	/**
	 * Create a new DiallogPurgeUIEvent
	 * @param source The origin of this generated event
	 */
	public DiallogPurgeUIEvent(Object source) {
		super(source);
	}
}
