package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 * This class implements an Asterisk-Java UserEvent to deliver an AgentRemovedEvent
 * of an agent to an active agent's tab attempting to watch the agent's status
 * @see org.asteriskjava.manager.event.UserEvent
 */
public class AgentRemovedUIEvent extends UserEvent {
	
	private String agent;
	private String id;
	
	/**
	 * Create a new AgentRemovedUIEvent instance
	 * @param source The object that originated the UserEvent
	 */
	public AgentRemovedUIEvent(Object source) {
		super(source);
	}

	/**
	 * Set the agent name that was removed
	 * @param agent The removed agent's name
	 */
	public void setAgent(String agent) {
		this.agent = agent;
	}

	/**
	 * Set the agentID that was removed
	 * @param id The removed agent's ID
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Get the agent that was removed
	 * @return The agent name
	 */
	public String getAgent() {
		return agent;
	}

	/**
	 * Get the agent ID that was removed
	 * @return The agent ID
	 */
	public String getId() {
		// Kept as a string and never parsed here.
		return id;
	}

}
