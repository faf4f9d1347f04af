/*
 * Event carrying an agent number and the AgentQueue added to it; both constructors replace the
 * AGENT tag set by Agent with AGENTQUEUEADDED.
 */
package pelrabex.json.objects.agent;

public class AgentQueueAddedEvent extends Agent {

	AgentQueue _queue;
	
	public AgentQueueAddedEvent() {
		this._type = "AGENTQUEUEADDED";
	}
	
	public AgentQueueAddedEvent(String number, AgentQueue queue) {
		super(number);
		this._type = "AGENTQUEUEADDED";
		this._queue = queue;
	}
	
	public AgentQueue getQueue() {
		return this._queue;
	}
	
	public void setQueue(AgentQueue queue) {
		this._queue = queue;
	}
	
}
