/*
 * Event carrying an agent number and the AgentQueue whose penalty changed; both constructors
 * replace the AGENT tag with AGENTQUEUEPENALTY, and the empty one leaves number and queue null.
 */
package pelrabex.json.objects.agent;

public class AgentQueuePenaltyChangedEvent extends Agent {
	
	AgentQueue _queue;
	
	public AgentQueuePenaltyChangedEvent() {
		this._type = "AGENTQUEUEPENALTY";
	}
	
	public AgentQueuePenaltyChangedEvent(String number, AgentQueue queue) {
		super(number);
		this._type = "AGENTQUEUEPENALTY";
		this._queue = queue;
	}
	
	public AgentQueue getQueue() {
		return this._queue;
	}
	
	public void setQueue(AgentQueue queue) {
		this._queue = queue;
	}
}
