/*
 * Detailed peer payload adding a nobody flag, name, host and user id to Peer. Each constructor
 * lets Peer set PEER and then overwrites it with PEERDETAIL.
 */
package pelrabex.json.objects.peer;

import pelrabex.json.objects.host.Host;

public class PeerDetails extends Peer {
	
	/**
	 * Primitive boolean, so isNobody returns false, not null, when it was never set.
	 */
	protected boolean _nobody;
	protected Name _name;
	protected Host _host;
	protected Integer _userid;
	
	
	public PeerDetails(String extension)  {
		super(extension);
		this._type = "PEERDETAIL";
	}
	
	public PeerDetails()  {
		this._type = "PEERDETAIL";
	}
	
	public void setNobody(boolean nobody) {
		this._nobody= nobody;
	}
	
	public void setName(Name name) { 
		this._name = name;
	}
	
	public void setHost(Host host) {
		this._host =host;
	}
	
	public void setUserid(Integer userid) {
		this._userid = userid;
	}
	
	public boolean isNobody() {
		return this._nobody;
	}
	
	public Name getName() {
		return this._name;
	}
	
	public Host getHost() {
		return this._host;
	}
	
	public Integer getUserid() {
		return this._userid;
	}

}
