package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 * This class implements an Asterisk-Java UserEvent to deliver an AgentLogoffEvent
 * of an agent to an active agent's tab attempting to watch the agent's status
 * @see org.asteriskjava.manager.event.UserEvent
 */
public class AgentLogoffUIEvent extends UserEvent {
	
	private String agent;
	
	/**
	 * Create a new AgentLogoffUIEvent
	 * @param source The origin of the event
	 * @see org.asteriskjava.manager.event.UserEvent
	 */
	public AgentLogoffUIEvent(Object source) {
		super(source);
	}

	/**
	 * Set the agent name for which this event is generated
	 * @param agent The agent for which the event is generated
	 * @see pelrabex.entity.userevents.AgentLogoffUIEvent#getAgent()
	 */
	public void setAgent(String agent) {
		this.agent = agent;
	}

	/**
	 * Get which agent this event is generated for
	 * @return The agent for which this event is generated
	 * @see pelrabex.entity.userevents.AgentLogoffUIEvent#setAgent(String)
	 */
	public String getAgent() {
		// Null until setAgent is called.
		return agent;
	}
}
