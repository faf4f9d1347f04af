/*
 * PEERDETAILLIST response holding PeerDetails entries. The list starts empty, addPeers appends one
 * entry at a time, and setPeers replaces the list with the caller's.
 */
package pelrabex.json.objects.response;

import pelrabex.json.objects.peer.PeerDetails;

import java.util.ArrayList;

public class PeerDetailList extends Response {

	protected ArrayList<PeerDetails> _peers;

	public PeerDetailList() {
		_type = "PEERDETAILLIST";
		_peers = new ArrayList<PeerDetails>();
	}

	public ArrayList<PeerDetails> getPeers() {
		return _peers;
	}

	public void setPeers(ArrayList<PeerDetails> peers) {
		this._peers = peers;
	}

	public void addPeers(PeerDetails peer) {
		_peers.add(peer);
	}

}
