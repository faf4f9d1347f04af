/*
 * CHANNELHANGUP response that names a channel as a plain string, unlike the QueuedChannel objects
 * in queue events, together with an agent id.
 */
package pelrabex.json.objects.response;

public class ChannelHangup extends Response {

	protected String _channel;
	protected Integer _agentid;

	public ChannelHangup() {
		_type = "CHANNELHANGUP";
	}

	public String getChannel() {
		return _channel;
	}

	public void setChannel(String channel) {
		this._channel = channel;
	}

	public Integer getAgentid() {
		return _agentid;
	}

	public void setAgentid(Integer agentid) {
		this._agentid = agentid;
	}

}
