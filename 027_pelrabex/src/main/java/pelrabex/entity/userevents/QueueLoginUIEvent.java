package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 * Asterisk-Java UserEvent sent by the admin UI for a user logged in to a queue.
 * @see org.asteriskjava.manager.event.UserEvent
 */
public class QueueLoginUIEvent extends UserEvent {

	private String agent;
	private String user;
	private String queue;

	public QueueLoginUIEvent(Object source) {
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

	public String getQueue() {
		return queue;
	}

	public void setQueue(String queue) {
		this.queue = queue;
	}
}
