package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 * This class implements an Asterisk-Java UserEvent to inform about a changed queue during app run-time.
 * @see org.asteriskjava.manager.event.UserEvent
 */
public class QueueSettingsChangedUIEvent extends UserEvent {
	
	private String queue;
	private String description;
	private String maxwaiting;
	private String wrapuptime;
	
	/**
	 * Create a new QueueSettingsChangedUIEvent instance
	 * @param source The object that originated the UserEvent
	 */
	public QueueSettingsChangedUIEvent(Object source) {
		super(source);
	}

	/**
	 * Set the settings queue
	 * @param queue The name of the queue which settings were changed
	 */
	public void setQueue(String queue) {
		this.queue = queue;
	}

	/**
	 * Set the queue description
	 * @param description The new queue description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Set the maximum waiting clients for this queue
	 * @param maxwaiting The new nunber of maximum waiting clients
	 */
	public void setMaxwaiting(String maxwaiting) {
		this.maxwaiting = maxwaiting;
	}

	/**
	 * Set the new wrapup time span for this queue
	 * @param wrapuptime The new wrapup time definition
	 */
	public void setWrapuptime(String wrapuptime) {
		this.wrapuptime = wrapuptime;
	}

	/**
	 * Get the queue for which settings were set
	 * @return The settings queue
	 */
	public String getQueue() {
		return queue;
	}

	/**
	 * Get the set queue description
	 * @return The set queue description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return The maximum waiting clients for this queue
	 */
	public String getMaxwaiting() {
		// Held as text; callers must parse it themselves.
		return maxwaiting;
	}

	/**
	 * @return The wrapuptime time span
	 */
	public String getWrapuptime() {
		// Held as text; callers must parse it themselves.
		return wrapuptime;
	}
}
