package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 * Asterisk-Java UserEvent sent by the admin UI for an agent added in the admin UI.
 * @see org.asteriskjava.manager.event.UserEvent
 */
public class AgentAddedUIEvent extends UserEvent {

	private String agent;
	private String id;
	private String firstname;
	private String lastname;

	public AgentAddedUIEvent(Object source) {
		super(source);
	}

	public String getAgent() {
		return agent;
	}

	public void setAgent(String agent) {
		this.agent = agent;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getLastname() {
		return lastname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}
}
