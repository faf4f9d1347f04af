/*
 * Peer payload keyed by an extension string; both constructors set the inherited type tag to PEER,
 * and the empty one leaves the extension null.
 */
package pelrabex.json.objects.peer;

import pelrabex.json.objects.JsonEvent;

public class Peer extends JsonEvent {
	protected String _extension;
	
	public Peer(String extension) {
		this._extension = extension;
		this._type = "PEER";
	}
	
	public Peer()  {
		this._type = "PEER";
	}
	
	public void setExtension(String extension){
		this._extension = extension;		
	}
	
	public String getExtension() {
		return this._extension;
	}

}
