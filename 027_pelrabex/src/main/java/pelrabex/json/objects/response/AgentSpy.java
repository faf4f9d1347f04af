/*
 * AGENTSPY response with an agent id. Its error-message accessors override those of Response with
 * the same behaviour, reading and writing the inherited _errormessage field.
 */
package pelrabex.json.objects.response;

public class AgentSpy extends Response {

	protected Integer _agentid;

	public AgentSpy() {
		_type = "AGENTSPY";
	}

	@Override
	public String getErrormessage() {
		return _errormessage;
	}

	@Override
	public void setErrormessage(String message) {
		_errormessage = message;
	}

	public Integer getAgentid() {
		return _agentid;
	}

	public void setAgentid(Integer agentid) {
		this._agentid = agentid;
	}

}
