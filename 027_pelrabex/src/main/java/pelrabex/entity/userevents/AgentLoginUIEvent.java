package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 * Asterisk-Java UserEvent sent by the admin UI for an agent logging in on a user.
 * @see org.asteriskjava.manager.event.UserEvent
 */
public class AgentLoginUIEvent extends UserEvent {

	private String agent;
	private String user;

	public AgentLoginUIEvent(Object source) {
		super(source);
	}

	public String getAgent() {
		return agent;
	}

	public void setAgent(String agent) {
		this.agent = agent;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}
}
