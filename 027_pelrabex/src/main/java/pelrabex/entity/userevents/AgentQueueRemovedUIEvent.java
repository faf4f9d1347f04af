package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 * This class implements an Asterisk-Java UserEvent to deliver an AgentQueueRemovedEvent
 * of an agent to an active agent's tab attempting to watch the agent's status
 * @see org.asteriskjava.manager.event.UserEvent
 */
public class AgentQueueRemovedUIEvent extends UserEvent {
	
	private String agent;
	private String queue;
	
	/**
	 * Create a new AgentQueueRemovedUIEvent instance
	 * @param source The object that originated the UserEvent
	 */
	public AgentQueueRemovedUIEvent(Object source) {
		super(source);
	}

	/**
	 * Set the agent name that was dequeued
	 * @param agent The dequeued agent's name
	 */
	public void setAgent(String agent) {
		this.agent = agent;
	}

	/**
	 * Set the queue name that the agent was dequeued from
	 * @param queue The queue the agent was dequeued from
	 */
	public void setQueue(String queue) {
		this.queue = queue;
	}

	/**
	 * Get the name of the agent that was removed from the queue
	 * @return The removed agent's name
	 */
	public String getAgent() {
		// Null until setAgent is called.
		return agent;
	}

	/**
	 * Get the name of the queue the agent was removed from
	 * @return The queue the agent was removed from
	 */
	public String getQueue() {
		return queue;
	}
	
}
