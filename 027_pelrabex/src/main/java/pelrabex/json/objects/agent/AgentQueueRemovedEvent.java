/*
 * Event for a queue removed from an agent, tagged AGENTQUEUEREMOVED. It stores an AgentQueue, but
 * getQueue returns it typed as Queue, so reading the penalty needs a cast.
 */
package pelrabex.json.objects.agent;

import pelrabex.json.objects.queue.Queue;

public class AgentQueueRemovedEvent extends Agent {
	AgentQueue _queue;
	
	public AgentQueueRemovedEvent() {
		this._type = "AGENTQUEUEREMOVED";
	}
	
	public AgentQueueRemovedEvent(String number, AgentQueue queue) {
		super(number);
		this._type = "AGENTQUEUEREMOVED";
		this._queue = queue;
	}
	
	public Queue getQueue() {
		return this._queue;
	}
	
	public void setQueue(AgentQueue queue) {
		this._queue = queue;
	}
	
}
