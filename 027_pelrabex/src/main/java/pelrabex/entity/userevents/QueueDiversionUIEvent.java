package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 * This class implements an Asterisk-Java UserEvent to inform about a queue diversion event.
 * @see org.asteriskjava.manager.event.UserEvent
 */
public class QueueDiversionUIEvent extends UserEvent {
	
	private String queue;
	private String external;
	private String internal;
	private String std;
	private String var;
	private String vml;
	/**
	 * Unlike the other targets, vml and timeout have no setters or getters, so they stay null.
	 */
	private String timeout;
	
	/**
	 * Create a new QueueDiversionUIEvent instance
	 * @param source The object that originated the UserEvent
	 */
	public QueueDiversionUIEvent(Object source) {
		super(source);
	}

	/**
	 * Set the name of the queue that was changed
	 * @param queue The name of the queue that was changed
	 */
	public void setQueue(String queue) {
		this.queue = queue;
	}

	/**
	 * Set the internal diversion target
	 * @param internal The new internal diversion target
	 */
	public void setInternal(String internal) {
		this.internal = internal;
	}

	/**
	 * Set the external diversion target
	 * @param external The new external diversion target
	 */
	public void setExternal(String external) {
		this.external = external;
	}

	/**
	 * Set the stdforward diversion target
	 * @param std The new stdforward diversion target
	 */
	public void setStd(String std) {
		this.std = std;
	}

	/**
	 * Set the variable diversion target
	 * @param var The new variable diversion target
	 */
	public void setVar(String var) {
		this.var = var;
	}

	/**
	 * Get the name of the affected queue
	 * @return The name of the queue that was changed
	 */
	public String getQueue() {
		return queue;
	}

	/**
	 * Get the internal diversion target
	 * @return The internal diversion target
	 */
	public String getInternal() {
		return internal;
	}

	/**
	 * Get the external diversion target
	 * @return The external diversion target
	 */
	public String getExternal() {
		return external;
	}

	/**
	 * Get the stdforward diversion target
	 * @return The stdforward diversion target
	 */
	public String getStd() {
		return std;
	}

	/**
	 * Get the variable diversion target
	 * @return The variable diversion target
	 */
	public String getVar() {
		// Null until setVar is called.
		return var;
	}
}
