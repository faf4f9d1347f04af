/*
 * Incoming request with a type, a pubid, a user id and a string-to-string parameter map;
 * requestValue reads the map by key.
 */
package pelrabex.json.objects.request;

import java.util.Map;

public class Message {

	private String _type;
	private String _pubid;
	private Integer _userid;
	private Map<String, String> _parameter;

	public Map<String, String> get_parameter() {
		return _parameter;
	}

	public void setParameter(Map<String, String> parameter) {
		this._parameter = parameter;
	}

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

	public Integer getUserid() {
		return _userid;
	}

	public void setUserid(Integer userid) {
		this._userid = userid;
	}

	/**
	 * Returns null both when no map was set and when the key is absent, so callers cannot tell the
	 * two cases apart. When a map is present this is a plain Map.get.
	 */
	public String requestValue(String key) {
		if (_parameter != null)
			return _parameter.get(key);
		else
			return null;
	}
}
