/*
 * Queue statistics event whose constructors run QueueStats first, then replace its QUEUESTATE tag
 * with QUEUECALLQUEUED.
 */
package pelrabex.json.objects.queue;

public class CallQueued extends QueueStats {

	public CallQueued() {
		_type = "QUEUECALLQUEUED";
	}

	public CallQueued(String name) {
		super(name);
		_type = "QUEUECALLQUEUED";
	}

}
