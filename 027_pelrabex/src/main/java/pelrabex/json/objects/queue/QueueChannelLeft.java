/*
 * Event that marks a queued channel as having left the queue.
 */
package pelrabex.json.objects.queue;

public class QueueChannelLeft extends QueueChannelChanged {

	public QueueChannelLeft(QueuedChannel channel) {
		super(channel);
		_type = "QUEUECHANNELLEFT";
	}

}
