/*
 * Holds four agent permission flags: hangup, spy, pause and logoff. Each starts false rather than
 * null, so a fresh instance grants none; the setters take boxed Booleans, so null can still be
 * stored.
 */
package pelrabex.json.objects.agent;

public class PermissionAgent {
	
	protected Boolean _hangup = false;
	protected Boolean _spy = false;
	protected Boolean _pause = false;
	protected Boolean _logoff = false;
	
	public Boolean getHangup() {
		return this._hangup;
	}
	
	public void setHangup(Boolean hangup) {
		this._hangup = hangup;
	}
	
	public Boolean getLogoff() {
		return this._logoff;
	}
	
	public void setLogoff(Boolean logoff) {
		this._logoff = logoff;
	}
	
	public Boolean getPause() {
		return this._pause;
	}
	
	public void setPause(Boolean pause) {
		this._pause = pause;
	}
	
	public Boolean getSpy() {
		return this._spy;
	}
	
	public void setSpy(Boolean spy) {
		this._spy = spy;
	}
}
