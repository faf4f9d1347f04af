/*
 * Tracks the peers of a pickup group and which of them currently have a caller waiting. Membership
 * changes are mirrored on the peer, and the group tells member peers to check their invite
 * buttons. Changes in waiting status make the owners of the registered buttons refresh them.
 */
package pelrabex.entity;

import pelrabex.entity.buttontypes.PhoneButton;

import java.util.NoSuchElementException;
import java.util.Vector;

public class PickupGroup {

	/**
	 * member peers of this group
	 */
	private Vector<AstPeer> peers = new Vector<AstPeer>();

	/**
	 * May hold the same peer more than once, since updateWaiting adds without checking.
	 */
	private Vector<AstPeer> waitingPeers = new Vector<AstPeer>();

	/** number identifying this group */
	private int groupId;
	
	/**
	 * buttons that have need of updating
	 */
	private Vector<PhoneButton> buttons = new Vector<PhoneButton>();

	

	public PickupGroup(int groupId) {
		super();
		this.groupId = groupId;
	}

	public int getGroupId() {
		return groupId;
	}

	public void addPeer(AstPeer peer) {
		if (!peers.contains(peer)) {
			// Existing members are notified before the new peer is added, so the joining peer is
			// not asked to check itself.
			this.notifyOthers(peer);
			peers.add(peer);
			peer.addPickupGroup(this);
		}
	}

	public boolean removePeer(AstPeer peer) {
		if (peers.remove(peer)) {
			return peer.removePickupGroup(this);
		}
		return false;
	}

	/**
	 * Removes only on this side and leaves the peer's link to the group untouched.
	 */
	public boolean detachPeer(AstPeer peer) {
		return peers.remove(peer);
	}

	/**
	 * check if any new buttons are needed in some peers GUI
	 * 
	 * @param actor:
	 *            invoking peer
	 */
	private void notifyOthers(AstPeer actor) {
		AstPeer[] notify = new AstPeer[peers.size()];
		peers.toArray(notify);
		for (int i = 0; i < notify.length; i++) {
			if (notify[i] != null) {
				notify[i].checkInviteButtons(actor);
			}
		}
	}

	public void updateWaiting(AstPeer peer, boolean waiting) {
		int count = waitingPeers.size();
		if (waiting) {
			waitingPeers.add(peer);
		} else {
			waitingPeers.remove(peer);
		}
		// Owners refresh once when the last waiting peer leaves, and on every update while any
		// peer still waits.
		if (count > 0 && waitingPeers.size() <= 0) {
			// check buttons
			this.updateButtons(false);

		} else if (waitingPeers.size() > 0) {
			this.updateButtons(true);
		}

	}

	public void addButton(PhoneButton button) {
		buttons.add(button);
	}

	public boolean removeButton(PhoneButton button) {
		return buttons.remove(button);
	}

	/**
	 * let the owners of this group's buttons refresh them, if the owner is a
	 * member of this group
	 */
	private void updateButtons(boolean lit) {
		PhoneButton[] buttonArray = new PhoneButton[buttons.size()];
		buttons.toArray(buttonArray);
		for (int i = 0; i < buttonArray.length; i++) {
			if (buttonArray[i] != null) {
				AstPeer peer = buttonArray[i].getOwner();
				// Buttons whose owner is no longer a member are skipped.
				if (peers.contains(peer)) {
					buttonArray[i].getOwner().updateButton(buttonArray[i]);
				}
			}
		}
	}

	public int getState() {
		if (waitingPeers.size() > 0) {
			return 2;
		}
		return 3;
	}

	public boolean containsPeer(AstPeer peer) {
		return peers.contains(peer);
	}

	public void clearPeers() {
		AstPeer[] peerArray = new AstPeer[peers.size()];
		peers.toArray(peerArray);
		for (int i = 0; i < peerArray.length; i++) {
			if (peerArray[i] != null) {
				// Each peer is asked to drop its link; the button list is then replaced with an
				// empty one.
				peerArray[i].removePickupGroup(this);
			}
		}
		this.buttons = new Vector<PhoneButton>();
	}

	public AstPeer getLastPeer() {
		AstPeer from = null;
		try {
			// The most recently added waiting peer, or null when none waits.
			from = waitingPeers.lastElement();
		}
		// no waiting peer
		catch (NoSuchElementException ex) {
		}
		return from;
	}
}
