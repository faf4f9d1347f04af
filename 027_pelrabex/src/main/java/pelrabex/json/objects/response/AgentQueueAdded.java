/*
 * Agent-queue change response tagged AGENTQUEUEADD, with queue and agent ids from
 * AgentQueueChanged.
 */
package pelrabex.json.objects.response;

public class AgentQueueAdded extends AgentQueueChanged {

	public AgentQueueAdded() {
		_type = "AGENTQUEUEADD";
	}

}
