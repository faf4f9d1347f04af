/*
 * Abstract response holding a queue id and an agent id. It sets no _type, so each subclass
 * constructor must supply the tag.
 */
package pelrabex.json.objects.response;

public abstract class AgentQueueChanged extends Response {

	protected Integer _queueid;
	protected Integer _agentid;

	public Integer getQueueid() {
		return _queueid;
	}

	public void setQueueid(Integer queueid) {
		this._queueid = queueid;
	}

	public Integer getAgentid() {
		return _agentid;
	}

	public void setAgentid(Integer agentid) {
		this._agentid = agentid;
	}

}
