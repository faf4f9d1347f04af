package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 * This class implements an Asterisk-Java UserEvent to deliver an AgentUnPausedEvent
 * of an agent to an active agent's tab attempting to watch the agent's status
 * @see org.asteriskjava.manager.event.UserEvent
 */
public class AgentUnPausedUIEvent extends UserEvent {
	
	private String agent;
	private String reason;
	
	/**
	 * Create a new AgentUnPausedUIEvent instance
	 * @param source The object that originated the UserEvent
	 */
	public AgentUnPausedUIEvent(Object source) {
		super(source);
	}

	/**
	 * Set the agent name that was unpaused
	 * @param agent The unpaused agent's name
	 */
	public void setAgent(String agent) {
		this.agent = agent;
	}

	/**
	 * Set the reason for this unpausing event
	 * @param reason The unpause reason
	 */
	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * Get the agent that was unpaused
	 * @return The agent name
	 */
	public String getAgent() {
		return agent;
	}

	/**
	 * Get the reason this agent was unpaused
	 * @return The reason for unpausing the given agent
	 */
	public String getReason() {
		// Null until setReason is called.
		return reason;
	}
}
