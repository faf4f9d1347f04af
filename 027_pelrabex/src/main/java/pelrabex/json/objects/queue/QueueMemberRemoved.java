/*
 * Member-removed event. Its constructors pass the name and peer to QueueMemberChanged, then
 * overwrite the tag with QUEUEMEMBERREMOVED.
 */
package pelrabex.json.objects.queue;

import pelrabex.json.objects.peer.Peer;

public class QueueMemberRemoved extends QueueMemberChanged {

	public QueueMemberRemoved(String name, Peer peer) {
		super(name, peer);
		_type = "QUEUEMEMBERREMOVED";
	}

	public QueueMemberRemoved(Peer peer) {
		super(peer);
		_type = "QUEUEMEMBERREMOVED";
	}

}
