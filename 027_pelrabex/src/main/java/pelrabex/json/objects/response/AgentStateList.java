package pelrabex.json.objects.response;

import pelrabex.json.objects.agent.AgentState;

import java.util.ArrayList;

/**
 * AGENTSTATELIST response with a list of AgentState entries. The constructor creates the list
 * empty so addAgent can append at once, and setAgents swaps in the caller's list.
 */
public class AgentStateList extends Response {

	protected ArrayList<AgentState> _agents;

	public AgentStateList() {
		_type = "AGENTSTATELIST";
		_agents = new ArrayList<AgentState>();
	}

	public ArrayList<AgentState> getAgents() {
		return _agents;
	}

	public void setAgents(ArrayList<AgentState> agents) {
		this._agents = agents;
	}

	public void addAgent(AgentState agent) {
		_agents.add(agent);
	}

}
