/*
 * Event that marks a queued channel as abandoned, reusing the channel holder from
 * QueueChannelChanged.
 */
package pelrabex.json.objects.queue;

public class QueueChannelAbandon extends QueueChannelChanged {

	public QueueChannelAbandon(QueuedChannel channel) {
		super(channel);
		_type = "QUEUECHANNELABANDON";
	}

}
