/*
 * Channel extended with queue data: entry and wait times as Long, a position, and a reference back
 * to its Queue. QueueStats lists carry these objects, and so do the channel events.
 */
package pelrabex.json.objects.queue;

import pelrabex.json.objects.channel.Channel;

public class QueuedChannel extends Channel {

	protected Long _entered;
	protected Long _waittime;

	protected Integer _position;

	protected Queue _queue;

	public Long getWaittime() {
		return _waittime;
	}

	public void setWaittime(Long waittime) {
		this._waittime = waittime;
	}

	public Queue getQueue() {
		return _queue;
	}

	public void setQueue(Queue queue) {
		this._queue = queue;
	}

	public Integer getPosition() {
		return _position;
	}

	public void setPosition(Integer position) {
		this._position = position;
	}

}
