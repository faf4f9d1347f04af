/*
 * Queue entry tied to an agent: the inherited queue, built from a name, plus a boxed penalty that
 * stays null until setPenalty is called.
 */
package pelrabex.json.objects.agent;

import pelrabex.json.objects.queue.Queue;

public class AgentQueue extends Queue {
	Integer _penalty;
	
	public AgentQueue(String name) {
		super(name);
	}
	
	public Integer getPenalty() {
		return this._penalty;
	}
	
	public void setPenalty(Integer penalty) {
		this._penalty = penalty;
	}

}
