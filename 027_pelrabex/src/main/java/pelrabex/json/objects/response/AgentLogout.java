/*
 * AGENTLOGOUT response that adds the id of the agent concerned to the common Response fields.
 */
package pelrabex.json.objects.response;

public class AgentLogout extends Response {

	protected Integer _agentid;

	public AgentLogout() {
		_type = "AGENTLOGOUT";
	}

	public Integer getAgentid() {
		return _agentid;
	}

	public void setAgentid(Integer agentid) {
		this._agentid = agentid;
	}

}
