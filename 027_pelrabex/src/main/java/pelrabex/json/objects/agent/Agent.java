/*
 * Agent payload holding a number string; both constructors set the inherited type tag to AGENT,
 * and the no-argument one leaves the number null.
 */
package pelrabex.json.objects.agent;

import pelrabex.json.objects.JsonEvent;

public class Agent extends JsonEvent {
	protected String _number;
	
	public Agent(String number) {
		this._number = number;
		this._type = "AGENT";
	}
	
	public Agent() {
		this._type = "AGENT";
	}
	
	public void setNumber(String number){
		this._number = number;		
	}
	
	public String getNumber() {
		return this._number;
	}

}
