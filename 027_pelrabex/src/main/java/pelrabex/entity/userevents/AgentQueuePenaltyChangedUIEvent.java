package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 * This class implements an Asterisk-Java UserEvent to deliver an AgentQueuePenaltyChangedEvent
 * of an agent to an active agent's tab attempting to watch the agent's status
 * @see org.asteriskjava.manager.event.UserEvent
 */
public class AgentQueuePenaltyChangedUIEvent extends UserEvent {
	
	private String agent;
	private String queue;
	private String penalty;
	
	/**
	 * Create a new AgentQueuePenaltyChangedUIEvent instance
	 * @param source The object that originated the UserEvent
	 */
	public AgentQueuePenaltyChangedUIEvent(Object source) {
		super(source);
	}

	/**
	 * Set the agent name whose penalty changed
	 * @param agent The changed agent's name
	 */
	public void setAgent(String agent) {
		this.agent = agent;
	}

	/**
	 * Set the queue name that the penalty changed in
	 * @param queue The queue the penalty changed in
	 */
	public void setQueue(String queue) {
		this.queue = queue;
	}

	/**
	 * Set the penalty count. The penalty is given as a string object representing
	 * an integer value.
	 * @param penalty The new penalty count that was set, string representation of an integer.
	 */
	public void setPenalty(String penalty) {
		this.penalty = penalty;
	}

	/**
	 * Get the name of the agent that was changed
	 * @return The changed agent's name
	 */
	public String getAgent() {
		return agent;
	}

	/**
	 * Get the name of the queue the penalty change occured in
	 * @return The queue the penalty changed in
	 */
	public String getQueue() {
		return queue;
	}

	/**
	 * Get the penalty count. The returned penalty count is a string
	 * object representation of an integer value
	 * @return The new queue penalty count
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
			// Non-numeric text also gives 0, e.g. "x" gives 0 and "3" gives 3, so 0 cannot tell a
			// real penalty from bad input.
			rc = Integer.valueOf(penalty);
		} catch (NumberFormatException e) {
			rc = 0;
		}
		return rc;
	}
}
