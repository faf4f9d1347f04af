/*
 * Agent-queue change response whose constructor sets the tag AGENTQUEUEREMOVE.
 */
package pelrabex.json.objects.response;

public class AgentQueueMoved extends AgentQueueChanged {

	public AgentQueueMoved() {
		_type = "AGENTQUEUEREMOVE";
	}

}
