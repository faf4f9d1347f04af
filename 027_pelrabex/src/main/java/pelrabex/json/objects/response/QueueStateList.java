/*
 * QUEUESTATELIST response carrying QueueStats snapshots. It is constructed with an empty list that
 * addQueue appends to, and setQueues can replace that list.
 */
package pelrabex.json.objects.response;

import pelrabex.json.objects.queue.QueueStats;

import java.util.ArrayList;

public class QueueStateList extends Response {
	
	protected ArrayList<QueueStats> _queues;
	
	public QueueStateList() {
		_type = "QUEUESTATELIST";
		_queues = new ArrayList<QueueStats>();
	}
	
	public ArrayList<QueueStats> getQueues() {
		return _queues;
	}
	public void setQueues(ArrayList<QueueStats> queues) {
		this._queues = queues;
	}
	public void addQueue(QueueStats stats) {
		_queues.add(stats);
	}

}
