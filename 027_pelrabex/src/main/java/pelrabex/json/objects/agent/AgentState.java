/*
 * Status snapshot of an agent: a State value, login, pause and wrapup flags, a pause reason, the
 * logged-in host id and a list of QueuedChannel entries. The flags are boxed Booleans, so each
 * stays null until set, while the channel list starts empty. Both constructors replace the AGENT
 * tag with AGENTSTATE.
 */
package pelrabex.json.objects.agent;

import pelrabex.json.objects.queue.QueuedChannel;

import java.util.ArrayList;

public class AgentState extends Agent {
	
	public static enum State { OFFLINE, AVAILABLE, BUSY, RINGING };
	
	protected State _state;
	protected Boolean _loggedin;
	protected Boolean _paused;
	protected Boolean _wrapup;
	protected String _pausereason;
	protected Integer _loggedinhostid;
	protected ArrayList<QueuedChannel> _channels = new ArrayList();
	
	public AgentState(String number) {
		super(number);
		this._type = "AGENTSTATE";
	}
	
	public AgentState() {
		this._type = "AGENTSTATE";
	}
	
	public void setState(State state) {
		this._state = state;
	}
	
	/**
	 * Replaces the list instance itself, so later addChannel calls append to the list passed in
	 * here.
	 */
	public void setChannels(ArrayList channels) {
		this._channels = channels;
	}
	
	public void setLoggedin(Boolean loggedin) {
		this._loggedin = loggedin;
	}
	
	public void setPaused(Boolean paused) {
		this._paused = paused;
	}
	
	public void setPausereason(String pausereason) {
		this._pausereason = pausereason;
	}
	
	public void setWrapup(Boolean wrapup) {
		this._wrapup = wrapup;
	}
	
	public void setLoggedinhostid(Integer loggedininhostid) {
		this._loggedinhostid = loggedininhostid;
	}
	
	public State getState() {
		return this._state;
	}
	
	public ArrayList getChannels() {
		return this._channels;
	}
	
	public Boolean getLoggedin() {
		return this._loggedin;
	}
	
	public Boolean getPaused() {
		return this._paused;
	}
	
	public String getPausereason() {
		return this._pausereason;
	}
	
	public Boolean getWrapup() {
		return this._wrapup;
	}
	
	public Integer getLoggedinhostid() {
		return this._loggedinhostid;
	}
	
	/**
	 * Appends with no duplicate check, unlike AgentDetails.addQueue, so adding the same channel
	 * twice lists it twice.
	 */
	public void addChannel(QueuedChannel channel) {
		this._channels.add(channel);
	}
}
