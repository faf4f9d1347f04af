/*
 * Models a call queue on an Asterisk host: it holds the member peers, keyed by each peer's mask
 * count, and the waiting caller entries in position order. It also holds queue settings, a
 * diversion, and permission group membership. Setters mark the queue dirty only on a real change,
 * and fireEvent later sends a state-change event through an event manager that is looked up lazily
 * from the host. Entries are indexed twice, by channel unique id for lookup and in a list for
 * position. Push messaging is gated by the "push_message" permission, and the result is cached as
 * a three-valued state.
 */
package pelrabex.entity;

import pelrabex.entity.buttontypes.PhoneButtonQueueRedirect;
import pelrabex.entity.event.AbdEntityEventManager;
import pelrabex.entity.event.AbdEventSource;
import pelrabex.entity.permission.Groupable;
import pelrabex.entity.permission.Permission;
import pelrabex.entity.permission.PermissionGroup;
import pelrabex.entity.permission.PermissionManager;
import pelrabex.entity.state.QueueDiversion;
import pelrabex.entity.state.QueueState;
import pelrabex.util.LOGGER;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.ResourceBundle;

/**
 * a queue with all members
 * 
 */
public class AstQueue implements DisplayMessage, Groupable {	
	/**
	 * queue number
	 **/
	private String number;

	/**
	 * queue label text
	 **/
	private String label;

	/**
	 * peers this queue is linked to
	 **/
	private final Hashtable<Integer, AstPeer> peers = new Hashtable<Integer, AstPeer>();

	/**
	 * Channel unique id to entry; guards against adding the same channel twice and gives direct
	 * removal; must stay in step with entryList.
	 */
	private Hashtable<String, QueueEntry> entriesById = new Hashtable<String, QueueEntry>();

	/**
	 * Caller count as last set through setWaiting; crossing zero in either direction triggers
	 * notifyPeers.
	 */
	private int waiting;

	private Integer serviceLevel;

	private Integer maxLength;

	private Integer priority;

	private Integer timeout;

	private int queueId;

	private AsteriskHost host;

	private QueueDiversion diversion = null;
	
	private final HashSet<PhoneButtonQueueRedirect> redirects = new HashSet<PhoneButtonQueueRedirect>();

	/**
	 * Cached combined group mask, rebuilt lazily by getBitMask and cleared whenever groups or
	 * permissions change.
	 */
	private int[] groupBitMask = null;

	private HashSet<PermissionGroup> groups;

	/**
	 * Two-level cache, permission to group type to mask array, filled by getPermissionMasks and
	 * replaced wholesale when groups change.
	 */
	private Hashtable<Permission, Hashtable> permissionCache;
	/**
	 * Looked up on first use by the notify methods and fireEvent, then reused; stays null while
	 * the host chain is incomplete.
	 */
	private AbdEntityEventManager eventManager;
	

	private enum PushMessages {UNDEF, ON, OFF};
	/**
	 * UNDEF until isPushEnabled first evaluates the permission; ON and OFF then serve as a cache
	 * for calls without refresh.
	 */
	private PushMessages pushState = PushMessages.UNDEF;

	/**
	 * Entries in queue order; an entry's list index is the position reported by
	 * QueueEntry.getPosition.
	 */
	private LinkedList<QueueEntry> entryList = new LinkedList<QueueEntry>();

	public AstQueue(String number, int queueId, String label, AsteriskHost host) {
		this(number, label);
		this.queueId = queueId;
		this.host = host;
	}

	/**
	 * Set by the settings and waiting setters on a real change, and cleared by fireEvent when it
	 * sends an event.
	 */
	private boolean dirty = false;


    /**
     * Orders by message type first, then, among queues, by number parsed as an int, so "9" sorts
     * before "10". A non-queue with an equal type, or any number that is not numeric, yields -1
     * whichever side it is on.
     */
    @Override
    public int compareTo(Object arg0) {
	if (!(arg0 instanceof DisplayMessage))
	    return -1;
	DisplayMessage ms = (DisplayMessage) arg0;
	if (this.getMessageType() < ms.getMessageType())
	    return -1;
	else if (this.getMessageType() > ms.getMessageType()) 
	    return 1;
	//both are queues, so sort if both identified with ints
	if (!(arg0 instanceof AstQueue))
	    return -1;
	AstQueue q = (AstQueue) arg0;
	int me;
	int other;
	try {
	    me = Integer.parseInt(this.getNumber());
	    other = Integer.parseInt(q.getNumber());
	}
	catch (NumberFormatException ex) {
	    return -1;
	}
	if (me < other)
	    return -1;
	else if (me > other)
	    return 1;
	return 0;
    }

    @Override
    public int getMessageType() {
	// Constant kind used by compareTo to group queues apart from other display messages.
	return 4;
    }


	public AstQueue(String number, String label) {
		super();
		groups = new HashSet<PermissionGroup>();
		permissionCache = new Hashtable<Permission, Hashtable>();
		this.number = number;
		this.label = label;
	}

	public String getNumber() {
		return number;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean containsPeer(AstPeer peer) {
		try {
			// Hashtable throws NullPointerException on a null argument, so a null peer gives false
			// here.
			return peers.containsValue(peer);
		} catch (NullPointerException ex) {
			return false;
		}
	}

	public boolean containsPeerId(Integer peerId) {
		try {
			return peers.containsKey(peerId);
		} catch (NullPointerException ex) {
			return false;
		}
	}

	public void setWaiting(int waiting) {
		int cleanWaiting = this.waiting;
		this.waiting = waiting;
		//set dirty only if real change of state
		if (this.waiting != cleanWaiting) {
		    dirty = true;
		}
		if ((cleanWaiting <= 0 && waiting > 0) || (cleanWaiting > 0 && waiting <= 0)) {
			// notify peers so they can make some noice(pushButton) or otherwise
			// refresh themselves
			notifyPeers();
		}
	}

	public Integer getMaxLength() {
		return maxLength;
	}

	public Integer getServiceLevel() {
		return serviceLevel;
	}

	public void setMaxLength(Integer maxLength) {
		// Also taken when the current value is null, so setting null over null still marks dirty;
		// setting null over a value replaces it because equals(null) is false.
		if (this.maxLength == null || !this.maxLength.equals(maxLength)) {
			this.maxLength = maxLength;
			dirty =true;
		}
	}

	public void setServiceLevel(Integer serviceLevel) {
		if (this.serviceLevel == null || !this.serviceLevel.equals(serviceLevel)) {
			this.serviceLevel = serviceLevel;
			dirty = true;
		}
	}

	public void setDiversion(QueueDiversion diversion) {
	    // Redirect buttons are refreshed when a diversion appears, disappears, or changes to an
	    // unequal one; null to null does nothing.
	    if (this.diversion == null && diversion != null) {
		this.diversion = diversion;
		notifyRedirects();
	    }
	    else if (this.diversion != null && diversion == null) {
		this.diversion = diversion;
		notifyRedirects();
	    }
	    else if (this.diversion == null && diversion == null) {
		//do nothing
	    }
	    else if (!this.diversion.equals(diversion)) {
		this.diversion = diversion;
		notifyRedirects();
	    }
	    else {
		// equal diversion, keep the new instance without notifying
		this.diversion = diversion;
	    }
	}

	public void setPriority(Integer priority) {
		if (this.priority == null || !this.priority.equals(priority)) {
			this.priority = priority;
			this.dirty =true;
		}
	}

	public void addPeer(AstPeer peer) {
		boolean doFire = false;
		synchronized (peers) {
			// Hashtable.put returns the previous value, so events fire only when the key was
			// empty; a different peer with the same mask count silently replaces the old one.
			if (peers.put(peer.getMaskCount(), peer) == null) {
				doFire = true;
			}
		}
		// The back link on the peer is made even when nothing was inserted.
		peer.addQueue(this);
		if (doFire) {
		    this.notifyPeerChange(peer, true);
		    this.fireEvent(true, null);
		}
	}

	public void removePeer(AstPeer peer) {
		boolean doFire = false;
		synchronized (peers) {
			// Fires only if the removed value is this very instance, so removing with an unrelated
			// peer that shares the key still drops the entry but sends no event.
			if (peers.remove(peer.getMaskCount()) == peer) {
				doFire = true;
			}
		}
		peer.removeQueue(this);
		if (doFire) {
		    this.notifyPeerChange(peer, false);
		    this.fireEvent(true, null);
		}
	}

	public int getWaiting() {
		return this.waiting;
	}

	public int getPeerCount() {
		return peers.size();
	}

	/**
	 * Snapshot array, so callers can iterate while peers are added or removed.
	 */
	public AstPeer[] getPeers() {
		AstPeer[] result = new AstPeer[peers.size()];
		return peers.values().toArray(result);
	}

	public Integer getPriority() {
		return priority;
	}

	public Integer getTimeout() {
		return timeout;
	}

	public void setTimeout(Integer timeout) {
		this.timeout = timeout;
	}

	/**
	 * Builds a fresh state snapshot: recordCall is fed each peer's unavailable flag and whether it
	 * has an agent, then waiting and peer counts and the optional limits are copied in.
	 */
	public QueueState getQueueState() {
		QueueState state = new QueueState();
		AstPeer[] peerArray = getPeers();
		for (int i = 0; i < peerArray.length; i++) {
			state.recordCall(peerArray[i].isUnavailable(), peerArray[i]
					.getAgent() != null);
		}
		state.setPosition(this.getWaiting());
		state.setWaitingCount(this.getPeerCount());
		if (this.maxLength != null) {
			state.setHoldTime(this.maxLength.intValue());
		}
		if (this.serviceLevel != null) {
			state.setTalkTime(this.serviceLevel.intValue());
		}

		// Counts channels whose bridged peer channel has a queue history entry pointing at this
		// queue, and stores that count as the wait time.
		int sane = 0;
		for (int i = 0; i < peerArray.length; i++) {
			AstChannel[] chan = peerArray[i].getChannelArray();
			for (int c = 0; c < chan.length; c++) {
				if (chan[c].getPeerChannel() != null) {
					AstChannel peerChan = chan[c].getPeerChannel();
					if (peerChan != null) {
						if (peerChan.getQueueHistoryEntry() != null) {
							if (peerChan.getQueueHistoryEntry().getQueue() == this) {
								sane++;
							}
						}
					}
				}
			}
		}
		state.setWaitTime(sane);
		return state;
	}

	@Override
	public String describeFor(AstPeer thePeer) {
		// Uses the cached push state without re-evaluating permissions; null tells the caller to
		// show nothing for this queue.
		if (!this.isPushEnabled(false))
		    return null;
		String message = "";
		QueueState state = this.getQueueState();
		// An active agent sees the queue number with its agent info, or the localized "Pause" text
		// when the info is empty; anyone else sees three counters from getQueueState separated by
		// slashes.
		if (thePeer.getAgent() != null && thePeer.isNotPaused()) {
			String info = thePeer.getAgentInfo();
			if (info != null && info.length() > 0) {
				message = ResourceBundle.getBundle(
					   "pelrabex/properties/default", thePeer
						   .getLocale()).getString("WS") 
						   + this.number + ":" + info;		
			}
			else {
				message = ResourceBundle.getBundle(
					   "pelrabex/properties/default", thePeer
						   .getLocale()).getString("WS") 
						   + this.number + ":" +
						   ResourceBundle.getBundle(
						   "pelrabex/properties/default", thePeer
						   .getLocale()).getString("Pause");				
			}
		} else {
			message = ResourceBundle.getBundle(
					"pelrabex/properties/default", thePeer.getLocale())
					.getString("WS") 
					+ this.number + ":"	+ state.getWaitingCount()
				    + "/" + state.getPosition() + "/" + state.getIdleCount();
		}
		return message;
	}

	public AsteriskHost getHost() {
		return host;
	}

	public void setHost(AsteriskHost host) {
		this.host = host;
	}

	public void setQueueId(int queueId) {
		this.queueId = queueId;
	}


	public Integer indexOfEntry(QueueEntry entry) {
		return entryList.indexOf(entry);
	}

	public QueueEntry[] getEntries() {
		QueueEntry[] newArray = new QueueEntry[0];
		return entryList.toArray(newArray);
	}

	/**
	 * With refresh false a cached ON or OFF is returned at once; UNDEF, or refresh true, evaluates
	 * the "push_message" permission. It is granted if any group type permits it, and on a change
	 * of state each peer inserts or removes this queue's message.
	 */
	public boolean isPushEnabled(boolean refresh) {
		
		//simple case first
		if (!refresh) {
		    if (pushState == PushMessages.ON)
			return true;
		    if (pushState == PushMessages.OFF)
			return false;
		}
		
		//complex case second
		try {
		    Permission push = this.getHost().getConnection().getPermissionManager().getOrCreatePermission("push_message");
		    boolean push_ok = false;
		    PermissionGroup.Type[] types = PermissionGroup.Type.values();
		    for (int i = 0; i < types.length; i++) {
			if (PermissionManager.evaluetePermitted(this.getPermissionMasks(push,types[i]))) {
			    push_ok = true;
			    break;
			}
		    }
		    if (push_ok) {
			if (!this.pushState.equals(PushMessages.ON)) {
			    this.pushState = PushMessages.ON;
			    notifyPeersPush(true);
			}
			return true;
		    }
		    else {
			if (!this.pushState.equals(PushMessages.OFF)) {
			    this.pushState = PushMessages.OFF;
			    notifyPeersPush(false);
			}
			return false;
		    }
		}
		catch (NullPointerException ex) {
		    LOGGER.out(3, ex.toString(), this);
		    if (!this.pushState.equals(PushMessages.OFF)) {
			this.pushState = PushMessages.OFF;
			notifyPeersPush(false);
		    }
		    return false;
		}
	}
	
	private void notifyPeersPush(boolean push) {
	    AstPeer[] arr = getPeers();
		for (int i = 0; i < arr.length; i++) {
		    if (push)
			arr[i].insertMessage(this);
		    else
			arr[i].removeMessage(this);
		}
	    
	}
	
	/**
	 * Forces a fresh permission evaluation, which also pushes or withdraws peer messages if the
	 * result changed.
	 */
	public void enablePush() { 
	    this.isPushEnabled(true);
	}

	@Override
	public PermissionGroup.Type getType() {
		return PermissionGroup.Type.QUEUE;
	}

	@Override
	public PermissionGroup[] getPermissionGroups() {
		PermissionGroup[] buff = new PermissionGroup[0];
		return groups.toArray(buff);
	}

	@Override
	public void attachPermissionGroup(PermissionGroup group) {
		// Only groups of queue type are accepted; a new group invalidates both mask caches.
		if (this.getType().equals(group.getType())) {
			if (this.groups.add(group)) {
				this.groupBitMask = null; // clean cache
				this.permissionCache = new Hashtable<Permission, Hashtable>();
			}
		}
	}

	@Override
	public void detachPermissionGroup(PermissionGroup group) {
		if (this.groups.remove(group)) {
			// Removal is mirrored on the group side so its member list stays consistent.
			group.removeMember(this);
			this.groupBitMask = null; // clean cache
			this.permissionCache = new Hashtable<Permission, Hashtable>();
		}
	}

	@Override
	public void resetPermissionCache() {
		PermissionGroup[] attach = this.getPermissionGroups();
		for (int i=0;i<attach.length;i++) {
			this.detachPermissionGroup(attach[i]);
		}
	}

	@Override
	public int[] getBitMask() {
		// get a cached version
		if (groupBitMask == null) {
			PermissionGroup[] buff = new PermissionGroup[0];
			groupBitMask = PermissionManager
					.getGroupBitMask(this.groups.toArray(buff));
		}
		return groupBitMask;
	}

	@Override
	public void onPermissionsChanged() {
		this.groupBitMask = null;
	}

	@Override
	public int getMaskCount() {
		// The queue id serves as this queue's index in permission bit masks.
		return this.queueId;
	}

	@Override
	public int[] getPermissionMasks(Permission p, PermissionGroup.Type t) {
		// Missing levels are created on demand. On a miss, the masks are computed over the union
		// of every attached group with its ancestors. A null result is stored as an empty array so
		// the lookup is not repeated.
		Hashtable masks = this.permissionCache.get(p);
		if (masks == null) {
			masks = new Hashtable();
			this.permissionCache.put(p, masks);
		}
		int[] result = (int[]) masks.get(t);
		if (result == null) {
			// get a recursive version
			PermissionGroup[] buff = new PermissionGroup[0];
			PermissionGroup[] myGroups = this.groups.toArray(buff);
			HashSet all = new HashSet();
			for (int i = 0; i<myGroups.length; i++) {
				all.addAll(myGroups[i].getSelfAndAncestors());
			}
			PermissionGroup[] send = new PermissionGroup[all.size()];
			all.toArray(send);
			result = PermissionManager.getPermissionBitMask(p,t,send);
			if (result == null)
				result = new int[0];
			masks.put(t,result);
		}
		return result;
	}
	


	
	public void notifyAgent(AstAgent agent, boolean added) {
		// The event manager is resolved through host, manager client and server connection; a null
		// link aborts the notification silently and the lookup is retried on the next call.
		if (this.eventManager == null) {
		    try {
			this.eventManager = this.host.getManagerClient().getServerConnection().getEventManager();
		    }
		    catch (NullPointerException ex) { return; }
		}
		if (agent != null) {
			this.eventManager.notifyAgentQueueMembershipChanged(agent, this, added);
		}
	}

	public void notifyAgentPosition(AstAgent agent, Integer position) {
	    if (this.eventManager == null) {
		try {
		    this.eventManager = this.host.getManagerClient().getServerConnection().getEventManager();
		}
		catch (NullPointerException ex) { return; }
	    }
	    if (agent != null) {
		this.eventManager.notifyAgentQueuePenaltyChanged(agent, this, position);
	    }
	    
	}
	
	/**
	 * fire change of state
	 */
	public void fireEvent(boolean force, AbdEventSource sourceDetails) {
		// Sends when forced or when a setter marked a change. Dirty is cleared before the manager
		// lookup, so a failed lookup drops the pending change.
		if (force || dirty) {
		    dirty = false;
		    if (eventManager == null) {
			try {
			    eventManager = this.host.getManagerClient().getServerConnection().getEventManager();
			}
			catch (NullPointerException ex) { return; }
		    }
		    eventManager.notifyQueueStateChanged(this, sourceDetails);
		}
	}
	
	/**
	 * notify queue level listeners that a peer joined or left this queue
	 * @param added true = peer added to the queue, false = removed
	 */
	private void notifyPeerChange(AstPeer peer, boolean added) {
	    if (this.eventManager == null) {
		try {
		    this.eventManager = this.host.getManagerClient().getServerConnection().getEventManager();
		}
		catch (NullPointerException ex) { return; }
	    }
	    if (added) {
		eventManager.notifyQueueMemberAdded(this,peer);
	    } else {
		eventManager.notifyQueueMemberRemoved(this, peer);
	    }
	}

	@Override
	public void onPermissionMasksChanged(Permission p, PermissionGroup.Type t) {
		// Drops only the cached masks for this permission and type, so the next getPermissionMasks
		// call recomputes them.
		Hashtable masks = this.permissionCache.get(p);
		if (masks == null)
			return;
		masks.remove(t);
	}

	public void addEntry(QueueEntry entry, Integer position) {

		// An entry for a channel already in the queue is ignored, so the position is not updated
		// either.
		if (!entriesById.containsKey(entry.getChannel().getUniqueId())) {

			entriesById.put(entry.getChannel().getUniqueId(), entry);

			// Links the entry into the channel's history before it is placed in the list.
			entry.getChannel().addQueueHistory(entry);

			// add the entry
			if (position != null && position.intValue() >= 0) {
			      // A null or negative position, or one past the end, appends; with 3 entries,
			      // position 5 appends at index 3, while position 1 inserts at index 1 and shifts
			      // the rest back.
			      if (position.intValue() > entryList.size()) {
					entryList.addLast(entry);
			      }
			      else {
					entryList.add(position.intValue(), entry);
			      }
			} else {
			    entryList.addLast(entry);
			}

		}

	}

	/**
	 * The entry is marked LEFT and given the current time as leave time, but the channel's queue
	 * history entry is kept. Returns null when the channel is not queued here.
	 */
	public QueueEntry removeLeft(AstChannel chan) {

		QueueEntry remove = null;

		if (entriesById.containsKey(chan.getUniqueId())) {

			remove = entriesById.remove(chan.getUniqueId());

			// update for when processing history
			if (remove != null) {
				LOGGER.out(6, "Found entry " + chan.getUniqueId(), this);
				remove.setState(QueueEntry.State.LEFT);
				remove.setLeaveTime(Calendar.getInstance());

				entryList.remove(remove);
			}
		}


		return remove;
	}

	public QueueEntry abandonEntry(AstChannel chan) {
		QueueEntry remove = null;

		if (entriesById.containsKey(chan.getUniqueId())) {

			remove = entriesById.remove(chan.getUniqueId());
			// Unlike removeLeft, this clears the channel's queue history entry and sets no leave
			// time on the entry.
			chan.setQueueHistoryEntry((ChannelQueueHistoryEntry)null);

			if (remove != null) {
				remove.setState(QueueEntry.State.ABANDON);
				entryList.remove(remove);
			}
		}
		return remove;
	}

	public void notifyPeers() {
		AstPeer[] peerArray = getPeers();
		if (peerArray != null && peerArray.length > 0) {
			AstPeer[] arr = peerArray;
			for (AstPeer peer : arr) {
				peer.refreshCallerWaitingButtons();
			}
		}
	}

	/**
	 * Iterates a snapshot from getEntries because abandonEntry modifies the list.
	 */
	public void removeAll() {
		QueueEntry entries[] = getEntries();
		for (QueueEntry entry : entries) {
			abandonEntry(entry.getChannel());
		}

		// try to remove common peer bindings
		AstPeer[] peerArray = getPeers();
		for (AstPeer peer : peerArray) {
			// Only the peers drop their link to this queue; this queue's own peer table is not
			// changed by this loop.
			peer.removeQueue(this);
		}

		// detach all permission groups
		this.resetPermissionCache();

	}
	
	public void setRedirect(PhoneButtonQueueRedirect button, boolean set) {
	    if (button == null)
		return;
	    synchronized (redirects) {
		if (set)
		    redirects.add(button);
		else
		    redirects.remove(button);
	    }
	}

	private void notifyRedirects() {
	    // The array is sized outside the lock; toArray allocates a larger one if the set grew
	    // meanwhile, and the buttons are updated outside the lock.
	    PhoneButtonQueueRedirect[] buttons = new PhoneButtonQueueRedirect[redirects.size()];
	    synchronized (redirects) {
		buttons = redirects.toArray(buttons);
	    }
	    if (buttons == null)
		return;
	    for (int i=0; i<buttons.length; i++) {	
		buttons[i].updateState();
	    }
	}

	public QueueDiversion getDiversion() {
	    return diversion;
	}
	

}
