/*
 * QUEUELIST response carrying QueueDetails records. The constructor creates an empty list for
 * addQueue, while setQueues swaps in the caller's list.
 */
package pelrabex.json.objects.response;

import pelrabex.json.objects.queue.QueueDetails;

import java.util.ArrayList;

public class QueueList extends Response {

	protected ArrayList<QueueDetails> _queues;

	public QueueList() {
		_type = "QUEUELIST";
		_queues = new ArrayList<QueueDetails>();
	}

	public ArrayList<QueueDetails> getQueues() {
		return _queues;
	}

	public void setQueues(ArrayList<QueueDetails> queues) {
		this._queues = queues;
	}

	public void addQueue(QueueDetails queue) {
		_queues.add(queue);
	}

}
