package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 * This class implements an Asterisk-Java UserEvent to inform about a queue being deleted on the Asterisk server.
 * @see org.asteriskjava.manager.event.UserEvent
 */
public class QueueDeletedUIEvent extends UserEvent {
	
	private String queue;
	
	/**
	 * Create a new QueueDeletedUIEvent instance
	 * @param source The object that originated the UserEvent
	 */
	public QueueDeletedUIEvent(Object source) {
		super(source);
	}

	/**
	 * Set the name of the queue that was deleted
	 * @param queue The name of the queue that was deleted
	 */
	public void setQueue(String queue) {
		this.queue = queue;
	}

	/**
	 * Get the name of the queue that was deleted
	 * @return The name of the queue that was deleted
	 */
	public String getQueue() {
		// Null until setQueue is called.
		return queue;
	}
}
