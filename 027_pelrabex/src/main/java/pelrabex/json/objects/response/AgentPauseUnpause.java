/*
 * AGENTPAUSEUNPAUSE response that adds the id of the agent concerned to the common Response
 * fields.
 */
package pelrabex.json.objects.response;

public class AgentPauseUnpause extends Response {

	protected Integer _agentid;

	public AgentPauseUnpause() {
		_type = "AGENTPAUSEUNPAUSE";
	}

	public Integer getAgentid() {
		return _agentid;
	}

	public void setAgentid(Integer agentid) {
		this._agentid = agentid;
	}

}
