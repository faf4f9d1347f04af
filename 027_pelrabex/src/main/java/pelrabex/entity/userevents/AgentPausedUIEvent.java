package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 * This class implements an Asterisk-Java UserEvent to deliver an AgentPausedEvent
 * of an agent to an active agent's tab attempting to watch the agent's status
 * @see org.asteriskjava.manager.event.UserEvent
 */
public class AgentPausedUIEvent extends UserEvent {
	
	private String agent;
	private String reason;
	
	/**
	 * Create a new AgentPausedUIEvent instance
	 * @param source The object that originated the UserEvent
	 */
	public AgentPausedUIEvent(Object source) {
		super(source);
	}

	/**
	 * Set the agent name that was paused
	 * @param agent The paused agent's name
	 */
	public void setAgent(String agent) {
		this.agent = agent;
	}

	/**
	 * Set the reason for this pausing event
	 * @param reason The pause reason
	 */
	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * Get the agent that was paused
	 * @return The agent name
	 */
	public String getAgent() {
		// Null until setAgent is called.
		return agent;
	}

	/**
	 * Get the reason this agent was paused
	 * @return The reason for pausing the given agent
	 */
	public String getReason() {
		return reason;
	}
}
