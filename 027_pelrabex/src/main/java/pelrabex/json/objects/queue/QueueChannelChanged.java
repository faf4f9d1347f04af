/*
 * Abstract holder for one QueuedChannel, shared by the joined, left and abandon events. It sets no
 * _type, so the tag comes from each subclass constructor.
 */
package pelrabex.json.objects.queue;

import pelrabex.json.objects.JsonEvent;

public abstract class QueueChannelChanged extends JsonEvent {

	protected QueuedChannel _channel;

	public QueueChannelChanged(QueuedChannel channel) {
		_channel = channel;
	}

	public QueuedChannel getChannel() {
		return _channel;
	}

	public void setChannel(QueuedChannel channel) {
		this._channel = channel;
	}

}
