/*
 * Channel-joined event that also stores the position given at construction, alongside the channel.
 */
package pelrabex.json.objects.queue;

public class QueueChannelJoined extends QueueChannelChanged {

	protected Integer _position;
	
	public QueueChannelJoined(QueuedChannel channel, Integer position) {
		super(channel);
		_position = position;
		_type = "QUEUECHANNELJOINED";
	}

}
