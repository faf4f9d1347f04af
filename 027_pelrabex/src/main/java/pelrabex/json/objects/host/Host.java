/*
 * Host reference holding only a boxed integer host id, which is null until set.
 */
package pelrabex.json.objects.host;

public class Host {
	
	protected Integer _hostid;
	
	public void setHostid(Integer hostid) {
		this._hostid = hostid;
	}
	
	public Integer getHostid(){
		return this._hostid;
	}

}
