/*
 * Agent-queue change response tagged AGENTQUEUEMOVE. It adds a second queue id next to the
 * inherited one.
 */
package pelrabex.json.objects.response;

public class AgentQueueRemoved extends AgentQueueChanged {

	private Integer _queueid2;

	public AgentQueueRemoved() {
		_type = "AGENTQUEUEMOVE";
	}

	public Integer getQueueid2() {
		return _queueid2;
	}

	public void setQueueid2(Integer queueid2) {
		this._queueid2 = queueid2;
	}

}
