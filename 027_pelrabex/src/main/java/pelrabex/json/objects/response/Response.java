/*
 * Base of every response object in this package: a _type tag set by subclass constructors, the
 * requesting user and pubid, a done flag and an optional error message.
 */
package pelrabex.json.objects.response;

public class Response {

	protected String _type;
	/**
	 * The primitive int and boolean fields default to 0 and false, so an unset user id reads as 0
	 * and a response is not done until setDone(true) is called.
	 */
	protected int _userid;
	protected String _pubid;
	protected boolean _done;
	protected String _errormessage;

	public String getPubid() {
		return _pubid;
	}

	public void setPubid(String pubid) {
		this._pubid = pubid;
	}

	public String getType() {
		return _type;
	}

	public void setType(String type) {
		this._type = type;
	}

	public int getUserid() {
		return _userid;
	}

	public void setUserid(int userid) {
		this._userid = userid;
	}

	public String getErrormessage() {
		return _errormessage;
	}

	public void setErrormessage(String errormessage) {
		this._errormessage = errormessage;
	}

	public boolean isDone() {
		return _done;
	}

	public void setDone(boolean done) {
		this._done = done;
	}

}
