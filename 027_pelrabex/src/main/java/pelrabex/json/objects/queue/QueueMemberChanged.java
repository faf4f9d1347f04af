/*
 * Queue event that pairs an optional queue name with the Peer whose membership changed. The added
 * and removed subclasses overwrite its QUEUEMEMBERCHANGED tag.
 */
package pelrabex.json.objects.queue;

import pelrabex.json.objects.peer.Peer;

public class QueueMemberChanged extends Queue {

	protected Peer _peer;
	
	/**
	 * Leaves the queue name null.
	 */
	public QueueMemberChanged(Peer peer) {
		_peer = peer;
		_type = "QUEUEMEMBERCHANGED";
	}

	public QueueMemberChanged(String name, Peer peer) {
		super(name);
		_peer = peer;
		_type = "QUEUEMEMBERCHANGED";
	}

	public Peer getPeer() {
		return _peer;
	}

	public void setPeer(Peer peer) {
		this._peer = peer;
	}

}
