/*
 * Channel description holding a channel string, uid, didext, caller id, linked time, duration and
 * direction. The direction uses the AstChannel enum and starts as UNKNOWN, while every other field
 * starts null.
 */
package pelrabex.json.objects.channel;

import pelrabex.entity.AstChannel;

public class Channel {
	
	public static enum State { DOWN, UP, RING, RINGING };
	
	protected String _channel;
	protected String _uid;
	protected String _didext;
	protected Callerid _callerid;
	/**
	 * Boxed Long, so a linked time or duration that was never set reads as null rather than zero.
	 */
	protected Long _linkedtime;
	/**
	 * Defaulting to UNKNOWN means getDirection returns an enum value even if setDirection is never
	 * called.
	 */
	protected AstChannel.Direction _dir = AstChannel.Direction.UNKNOWN;
	protected Long _duration;
	
	public String getChannel() {
		return this._channel;
	}
	
	public String getUid() {
		return this._uid;
	}
	
	public Callerid getCallerid() {
		return this._callerid;
	}
	
	public Long getLinkedtime() {
		return this._linkedtime;
	}
	
	public AstChannel.Direction getDirection() {
		return this._dir;
	}
	
	public Long getDuration() {
		return this._duration;
	}
	
	public String getDidext() {
		return this._didext;
	}
	
	public void setChannel(String channel) {
		this._channel = channel;
	}
	
	public void setUid(String uid) {
		this._uid = uid;
	}
	
	public void setCallerid(Callerid callerid) {
		this._callerid = callerid;
	}
	
	public void setLinkedtime(Long linkedtime) {
		this._linkedtime = linkedtime;
	}
	
	public void setDirection(AstChannel.Direction dir) {
		this._dir = dir;
	}
	
	public void setDuration(Long duration) {
		this._duration = duration;
	}
	
	public void setDidext(String didext) {
		this._didext = didext;
	}
	
}
