/*
 * Per-queue runtime statistics tagged QUEUESTATE: integer counters plus a list of the channels
 * currently held in the queue. The list is filled through addChannel or replaced as a whole by
 * setChannels. Instances are gathered into QueueStateList responses, and CallQueued reuses the
 * same fields under another tag.
 */
package pelrabex.json.objects.queue;

import java.util.ArrayList;

public class QueueStats extends Queue {

	/**
	 * Primitive counters default to 0, so an unset counter looks the same as a real zero.
	 */
	protected int _count;
	protected int _members;
	protected int _paused;
	protected int _available;
	protected int _avholdtime;
	protected int _avtalktime;
	protected int qcalls;
	/**
	 * Starts as an empty list so that addChannel works right after construction.
	 */
	protected ArrayList<QueuedChannel> _channels = new ArrayList<QueuedChannel>();

	public QueueStats(String name) {
		super(name);
		_type = "QUEUESTATE";
	}

	public QueueStats() {
		_type = "QUEUESTATE";
	}

	public int getCount() {
		return _count;
	}

	public void setCount(int count) {
		this._count = count;
	}

	public int getMembers() {
		return _members;
	}

	public void setMembers(int members) {
		this._members = members;
	}

	public ArrayList<QueuedChannel> getChannels() {
		return _channels;
	}

	/**
	 * Stores the caller's list object itself; passing null makes a later addChannel throw
	 * NullPointerException.
	 */
	public void setChannels(ArrayList<QueuedChannel> clist) {
		this._channels = clist;
	}

	public void addChannel(QueuedChannel chan) {
		_channels.add(chan);
	}

	public int getPaused() {
		return _paused;
	}

	public void setPaused(int paused) {
		this._paused = paused;
	}

	public int getAvailable() {
		return _available;
	}

	public void setAvailable(int available) {
		this._available = available;
	}

	public int getAvholdtime() {
		return _avholdtime;
	}

	public void setAvholdtime(int avholdtime) {
		this._avholdtime = avholdtime;
	}

	public int getAvtalktime() {
		return _avtalktime;
	}

	public void setAvtalktime(int avtalktime) {
		this._avtalktime = avtalktime;
	}

	public int getQcalls() {
		return qcalls;
	}

	public void setQcalls(int total_calls) {
		this.qcalls = total_calls;
	}

}
