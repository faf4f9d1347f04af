/*
 * Base payload for the event classes here: a type tag string, which each subclass constructor
 * overwrites, and a list of pubid strings that starts empty.
 */
package pelrabex.json.objects;

import java.util.ArrayList;

public class JsonEvent {
	protected String _type = "EVENT";
	protected ArrayList<String> _pubids = new ArrayList();
	
	
	public String getType() {
		return this._type ;
	}
	public ArrayList<String> getPubids() {
		return this._pubids;
		
	}
	
	public void setType(String type) {
		this._type = type;
	}
	public void setPubids(ArrayList<String> pubids) {
		this._pubids = pubids;
	}
}
