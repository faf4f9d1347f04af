/*
 * AGENTDETAILLIST response carrying a list of AgentDetails. The constructor creates an empty list
 * so addAgent can be used at once.
 */
package pelrabex.json.objects.response;

import pelrabex.json.objects.agent.AgentDetails;

import java.util.ArrayList;

public class AgentDetailList extends Response {

	protected ArrayList<AgentDetails> _agents;

	public AgentDetailList() {
		_type = "AGENTDETAILLIST";
		_agents = new ArrayList<AgentDetails>();
	}

	public ArrayList<AgentDetails> getAgents() {
		return _agents;
	}

	/**
	 * Keeps the passed list itself, so later addAgent calls append to the caller's list.
	 */
	public void setAgents(ArrayList<AgentDetails> agents) {
		this._agents = agents;
	}

	public void addAgent(AgentDetails agent) {
		_agents.add(agent);
	}

}
