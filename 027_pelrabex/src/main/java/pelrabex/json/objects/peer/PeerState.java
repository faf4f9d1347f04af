/*
 * Status snapshot of a peer: a State value, a dnd flag, internal and external Diversion modes, the
 * divtgtstd and divtgttmp strings, and a list of Channel objects. Both constructors replace the
 * PEER tag with PEERSTATE.
 */
package pelrabex.json.objects.peer;

import pelrabex.json.objects.channel.Channel;

import java.util.ArrayList;

public class PeerState extends Peer {

	public static enum State { OFFLINE, AVAILABLE, BUSY, RINGING} ;

	public static enum Diversion { OFF, STD, TMP, VML, ANO, TRL, PAR};

	protected State _state;
	/**
	 * Primitive, so isDnd returns false when it was never set.
	 */
	protected boolean _dnd;
	/**
	 * Both diversion modes start as OFF, so a peer whose diversions were never set reports OFF
	 * rather than null.
	 */
	protected Diversion _divInternal = Diversion.OFF;
	protected Diversion _divExternal = Diversion.OFF;
	protected String _divtgtstd;
	protected String _divtgttmp;
	/**
	 * Unlike the list in AgentState, this one starts null, so getChannles returns null until
	 * setChannels is called.
	 */
	protected ArrayList<Channel> _channels;

	public PeerState(String extension) {
		super(extension);
		this._type = "PEERSTATE";
	}

	public PeerState() {
		this._type = "PEERSTATE";
	}

	public void setState(State state) {
		this._state = state;
	}

	public void setDnd(boolean dnd) {
		this._dnd = dnd;
	}

	public void setChannels(ArrayList channels) {
		this._channels= channels;
	}

	public void setDivExternal(Diversion divExternal) {
		this._divExternal = divExternal;
	}

	public void setDivInternal(Diversion divInternal) {
		this._divInternal = divInternal;
	}

	public void setDivtgtstd(String divtgt) {
		this._divtgtstd = divtgt;
	}

	public void setDivtgttmp(String divtgt) {
		this._divtgttmp = divtgt;
	}

	public State getState() {
		return this._state;
	}

	public boolean isDnd() {
		return this._dnd; 
	}

	public ArrayList getChannles() {
		return this._channels;
	}

	public Diversion getDivExternal() {
		return this._divExternal;
	}

	public Diversion getDivInternal() {
		return this._divInternal;
	}

	public String getDivtgtstd() {
		return this._divtgtstd;
	}

	public String getDivtgttmp() {
		return this._divtgttmp;
	}

}
