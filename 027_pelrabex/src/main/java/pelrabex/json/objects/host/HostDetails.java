/*
 * Adds hostname and IP strings to Host; as a Host subclass, an instance can be stored in
 * PeerDetails' host field.
 */
package pelrabex.json.objects.host;

public class HostDetails extends Host {
	
	protected String _hostname;
	protected String _hostip;
	
	public void setHostname(String hostname) {
		this._hostname = hostname;
	}
	
	public void setHostip(String hostip) {
		this._hostip = hostip;
	}
	
	public String getHostname() {
		return this._hostname;
	}
	
	public String getHostip() {
		return this._hostip;
	}

}
