/*
 * PEERSTATELIST response holding PeerState entries. The constructor creates an empty list for
 * addPeer, and setPeerss replaces it with the caller's list object.
 */
package pelrabex.json.objects.response;

import pelrabex.json.objects.peer.PeerState;

import java.util.ArrayList;

public class PeerStateList extends Response {
	protected ArrayList<PeerState> _peers;
	
	public PeerStateList() {
		_type = "PEERSTATELIST";
		_peers = new ArrayList<PeerState>();
	}

	public ArrayList<PeerState> getPeers() {
		return _peers;
	}

	public void setPeerss(ArrayList<PeerState> peers) {
		this._peers = peers;
	}
	
	public void addPeer(PeerState peer) {
		_peers.add(peer);
	}
}
