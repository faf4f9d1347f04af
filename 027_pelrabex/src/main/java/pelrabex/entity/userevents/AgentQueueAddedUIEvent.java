package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 * This class implements an Asterisk-Java UserEvent to deliver an AgentQueueAddedEvent
 * of an agent to an active agent's tab attempting to watch the agent's status
 * @see org.asteriskjava.manager.event.UserEvent
 */
public class AgentQueueAddedUIEvent extends UserEvent {
	
	private String agent;
	private String queue;
	private String penalty;
	
	/**
	 * Create a new AgentQueueAddedUIEvent instance
	 * @param source The object that originated the UserEvent
	 */
	public AgentQueueAddedUIEvent(Object source) {
		super(source);
	}

	/**
	 * Set the agent name that was added to a queue
	 * @param agent The added agent's name
	 */
	public void setAgent(String agent) {
		this.agent = agent;
	}

	/**
	 * Set the queue name the agent was added to
	 * @param queue The queue the agent was added to
	 */
	public void setQueue(String queue) {
		this.queue = queue;
	}

	/**
	 * Set the penalty count. The penalty is given as a string object representing
	 * an integer value.
	 * @param penalty The penalty count that was set, string representation of an integer.
	 */
	public void setPenalty(String penalty) {
		this.penalty = penalty;
	}

	/**
	 * Get the name of the agent that was added to the queue
	 * @return The added agent's name
	 */
	public String getAgent() {
		return agent;
	}

	/**
	 * Get the name of the queue the agent was added to
	 * @return The queue the agent was added to
	 */
	public String getQueue() {
		return queue;
	}

	/**
	 * Get the agent's penalty count. The returned penalty count is a string
	 * object representation of an integer value
	 * @return The agent's new queue penalty count
	 */
	public String getPenalty() {
		return penalty;
	}
	
	/**
	 * Get the agent's new penalty count in integer format. The returned
	 * penalty count is converted to integer format from string.
	 * @return The queue membership penalty in integer format
	 */
	public Integer penaltyIntegerValue() {
		// A missing penalty reads as 0.
		if (penalty == null)
			return 0;
		Integer rc;
		try {
			// Non-numeric text also gives 0, e.g. "abc" gives 0 and "5" gives 5, so 0 cannot tell
			// a real penalty from bad input.
			rc = Integer.valueOf(penalty);
		} catch (NumberFormatException e) {
			rc = 0;
		}
		return rc;
	}
}
