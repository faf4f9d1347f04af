/*
 * Member-added event. Both constructors run QueueMemberChanged first, then replace its
 * QUEUEMEMBERCHANGED tag with QUEUEMEMBERADDED.
 */
package pelrabex.json.objects.queue;

import pelrabex.json.objects.peer.Peer;

public class QueueMemberAdded extends QueueMemberChanged {

	public QueueMemberAdded(String name, Peer peer) {
		super(name, peer);
		_type = "QUEUEMEMBERADDED";
	}

	public QueueMemberAdded(Peer peer) {
		super(peer);
		_type = "QUEUEMEMBERADDED";
	}

}
