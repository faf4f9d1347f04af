/*
 * Detailed agent payload that adds a name, a list of AgentQueue entries, an agent id and a
 * PermissionAgent to Agent. Each constructor first lets Agent set the tag to AGENT and then
 * overwrites it with AGENTDETAIL, so this subclass tag is the one that remains. Queues can be
 * replaced wholesale through setQueues or appended one at a time through addQueue.
 */
package pelrabex.json.objects.agent;

import pelrabex.json.objects.peer.Name;

import java.util.ArrayList;

public class AgentDetails extends Agent {
	protected Name _name ;
	protected ArrayList<AgentQueue> _queues = new ArrayList<AgentQueue>();
	protected Integer _agentid;
	protected PermissionAgent _perm;
	
	
	public AgentDetails(String number) {
		super(number);
		this._type = "AGENTDETAIL";
	}
	
	public AgentDetails() {
		this._type = "AGENTDETAIL";
	}
	
	public void setName(Name name) {
		this._name = name;
	}
	
	public void setQueues(ArrayList queues) {
		this._queues = queues;
	}
	
	public void setAgentid(Integer agentid) {
		this._agentid = agentid;
	}
	
	public void setPerm(PermissionAgent perm) {
		this._perm = perm;
	}
	
	public Name getName(){
		return this._name;
	}
	
	public ArrayList getQueues() {
		return this._queues;
	}
	
	public Integer getAgentid() {
		return this._agentid;
	}
	
	public PermissionAgent getPerm() {
		return this._perm;
	}
	
	/**
	 * contains compares with equals, so adding an equal queue a second time leaves the list
	 * unchanged.
	 */
	public void addQueue(AgentQueue queue) {
		if( !this._queues.contains(queue) ) {
			this._queues.add(queue);
		}
	}

}
