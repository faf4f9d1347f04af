package pelrabex.entity;

import pelrabex.entity.buttontypes.PhoneButton;
import pelrabex.entity.buttontypes.PhoneButtonAgent;
import pelrabex.entity.buttontypes.PhoneButtonAgentPaused;
import pelrabex.entity.buttontypes.PhoneButtonCLIP;
import pelrabex.entity.buttontypes.PhoneButtonCLIR;
import pelrabex.entity.buttontypes.PhoneButtonCallList;
import pelrabex.entity.buttontypes.PhoneButtonDND;
import pelrabex.entity.buttontypes.PhoneButtonDynamicInvite;
import pelrabex.entity.buttontypes.PhoneButtonInvite;
import pelrabex.entity.buttontypes.PhoneButtonQueue;
import pelrabex.entity.buttontypes.PhoneButtonQueueCallerWaiting;
import pelrabex.entity.buttontypes.PhoneButtonRedirect;
import pelrabex.entity.buttontypes.PhoneButtonType;
import pelrabex.entity.event.AbdEntityEventManager;
import pelrabex.entity.permission.Groupable;
import pelrabex.entity.permission.Permission;
import pelrabex.entity.permission.PermissionGroup;
import pelrabex.entity.permission.PermissionManager;
import pelrabex.entity.phone.Phone;
import pelrabex.entity.phone.PhoneByType;
import pelrabex.entity.profile.Softkey;
import pelrabex.entity.profile.SoftkeyProfile;
import pelrabex.entity.profile.SoftkeyProfileChangedEvent;
import pelrabex.entity.profile.SoftkeyProfileChangedListener;
import pelrabex.entity.profile.UserGroup;
import pelrabex.entity.profile.UserGroupChangedEvent;
import pelrabex.entity.profile.UserGroupChangedListener;
import pelrabex.entity.state.Clip;
import pelrabex.entity.state.Clir;
import pelrabex.entity.state.DND;
import pelrabex.entity.state.Diversion;
import pelrabex.entity.state.InvalidLicenseMessage;
import pelrabex.entity.state.MissedCalls;
import pelrabex.entity.threads.WrapupTimerTask;
import pelrabex.util.LOGGER;

import java.io.File;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Timer;
import java.util.Vector;

/**
 * A peer (one user registration) as seen by the daemon: its channels and derived call state, the
 * buttons on its phone, pickup groups, queues, agent, and the messages queued for its display.
 */
public class AstPeer implements Groupable, SoftkeyProfileChangedListener , UserGroupChangedListener {

	/**
	 * Peer state values. OFFLINE is set only when there is no address; the other three come from
	 * computeState().
	 */
	public final static int OFFLINE = 0;
	public final static int BUSY = 1;
	public final static int RINGING = 2;
	public final static int AVAILABLE = 3;

	/**
	 * The Hostname this peer is connected through
	 */
	private AsteriskHost asteriskHost;
	/**
	 * The database-userID of this peer
	 */
	private int userId;
	/**
	 * The name of this peer
	 */
	private String peerName;
	/**
	 * The network adress of this peer
	 */
	private String ipAddress;
	private String extraInfo;
	/**
	 * The callerNumber of this peer
	 */
	private String callerNumber;
	/**
	 * The name this peer uses to indentify himself on the local screen
	 */
	private String displayName;
	private String firstName;
	private String lastName;
	/**
	 * timestamp of the last status change for this peer
	 */
	private Calendar lastChange;
	private DND dnd = null;
	/**
	 * channels associated with this peer identified by the channel id
	 */
	private Hashtable<String, AstChannel> channelsById;
	private final Hashtable<String, PhoneButton> buttonsByKey;
	private Vector<AstChannel> upChannels;
	private Vector<AstChannel> ringingChannels;
	private Vector<PhoneButton> ownedButtons;
	/**
	 * The current state of this peer
	 */
	private int state = OFFLINE;
	/**
	 * The pickupgroups associated with this peer
	 */
	private Vector<PickupGroup> pickupGroups;
	/**
	 * The active pickupgroup of this peer
	 */
	private PickupGroup activePickupGroup = null;
	/**
	 * the current agentstate for this peer (not logged in by default)
	 */
	private AstAgent agent;
	/**
	 * The SIP-Port to communicate with the user
	 */
	private int port;
	/**
	 * All queues that this peer sais it is a peer of
	 */
	private final HashSet<AstQueue> queues = new HashSet<AstQueue>();
	/**
	 * The wrapuptimer that fires when wrapup mode ends for this peer
	 */
	private Timer wrapupTimer = null;
	/**
	 * This peers DIversionsState
	 */
	Diversion diversion = null;
	Clir clir = null;
	Clip clip = null;
	/**
	 * This peers Diversion-Count
	 */
	int diversionCount = 0;
	int pendingCount = 0;
	MissedCalls missedCalls;
	/**
	 * Caller Information Queue
	 */
	private LinkedList<DisplayMessage> messageQueue;
	/**
	 * Queue for urgent messages
	 */
	private LinkedList<DisplayMessage>  urgentMessages;
	/**
	 * The message, that is currently displayed
	 */
	DisplayMessage currentMessage = null;
	/**
	 * Whether the request for the current message has been send
	 */
	boolean displayRequested = false;
	/**
	 * Whether this peer has already received the refresh of the current display
	 */
	boolean displayReady = true;
	/**
	 * the message that should be displayed, if the text message is still waiting to be cleared
	 */
	DisplayMessage pendingMessage = null;
	private UserGroup userGroup;
	private SoftkeyProfile softkeyProfile;
	private Phone phone;
	// Status of broadcast messages for this user
	private boolean suppressMessages = false;
	// tells if this peer has been created on the same Host as this class is running
	private boolean sameHost = true;
	// indicates if the peer has been added using a Softkey or thourgh a fileloading
	private boolean persistent = false;
	//the locale of this peer
	private Locale locale;
	// the bit mask of permissiongroups for this peer
	private int[] groupBitMask = null;
	// the permissionGroups of this peer
	private HashSet<PermissionGroup> permissionGroups;
	// holds all evaluated permission bitmasks for faster response
	private Hashtable<Permission, Hashtable> permissionCache;
	// the EntityEventManager
	private AbdEntityEventManager eventManager;

	/**
	 *  Enum indicating, whether there is support for push messages
	 *
	 */
	private enum PushMessages {
		UNDEF, ON, OFF
	}

	// current pushMessage support state
	private PushMessages messagePushState = PushMessages.UNDEF;
	private PushMessages profilePushState = PushMessages.UNDEF;

	/**
	 *Constructor for the AstPeer object
	 *
	 *@param  peerName    	Name used to identify this peer
	 *@param  ipAddress   	IP of this peer
	 *@param  ipPort      	Signal-Port of this peer
	 *@param  asteriskHost	The Message proxy that routes this peer
	 *@param  phoneType  	Name of the Phone, this peer uses
	 *@param  expansionModules	Expansion modules of the phone
	 *@param  userId			The Database ID of this Peer
	 *@param  persistent		true, unless the peer has been added
	 *@param  suppressMessages	Whether to suppress broadcast messages for this peer
	 *@param  nodeId			ID of the host this peer belongs to
	 *@param  locale			Language code of this peer
	 */
	public AstPeer(String peerName, String ipAddress, String ipPort, AsteriskHost asteriskHost, String phoneType, String[] expansionModules, int userId, boolean persistent, boolean suppressMessages, Integer nodeId, String locale) {
		buttonsByKey = new Hashtable<String, PhoneButton>();
		channelsById = new Hashtable<String, AstChannel>();
		upChannels = new Vector<AstChannel>();
		ringingChannels = new Vector<AstChannel>();
		ownedButtons = new Vector<PhoneButton>();
		permissionGroups = new HashSet<PermissionGroup>();
		permissionCache = new Hashtable<Permission, Hashtable>();

		this.suppressMessages = suppressMessages;
		messageQueue = new LinkedList<DisplayMessage>();
		urgentMessages = new LinkedList<DisplayMessage>();
		pickupGroups = new Vector<PickupGroup>();
		this.userId = userId;
		missedCalls = new MissedCalls();
		this.peerName = peerName;
		this.asteriskHost = asteriskHost;
		this.persistent = persistent;
		// the peer belongs to another host if nodeId is set and differs from the current hosts id
		if (nodeId != null && !nodeId.equals(asteriskHost.getHostId()))
			sameHost = false;
		else
			sameHost = true;

		lastChange = Calendar.getInstance();

		// Only local peers get a phone object. For remote peers phone stays null, so every
		// phone-related call below does nothing.
		if (sameHost)
			this.phone = PhoneByType.getPhone(this, phoneType);
		if (phone != null && expansionModules != null)
			phone.addExpansionModules(expansionModules);
		setLocale(locale);
		this.ipAddress = ipAddress;
		// The state already defaults to OFFLINE. An address given here does not change the state
		// until setAddress or updateChannel runs.
		if (ipAddress == null)
			this.state = OFFLINE;
		setPort(ipPort);
	}

	/**
	 *  Gets the state attribute of the AstPeer object
	 *
	 *@return  The state value
	 */
	public int getState() {
		return state;
	}

	/**
	 *  Gets the peerName attribute of the AstPeer object
	 *
	 *@return  The peerName value
	 */
	public String getPeerName() {
		return peerName;
	}

	/**
	 * @return the callerNumber
	 */
	public String getCallerNumber() {
		return callerNumber;
	}

	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @return the firstName
	 */
	public String getFirstName() {
		return firstName;
	}

	/**
	 * @return the lastName
	 */
	public String getLastName() {
		return lastName;
	}


	/**
	 * Returns the name of this peers phone type
	 *
	 * @return The name
	 */
	public String getPhoneType() {
		if (phone != null)
			return phone.getType();
		else
			return null;
	}

	/**
	 * Returns the class name of this peers phone
	 *
	 * @return The class name
	 */
	public String getPhoneClassName() {
		if (phone != null)
			return phone.getClass().getSimpleName();
		else
			return null;
	}


	/**
	 *  Gets the ip attribute of the AstPeer object
	 *
	 *@return  The ip value
	 */
	public String getIpAddress() {
		return ipAddress;
	}

	/**
	 *  Gets the host attribute of the AstPeer object
	 *
	 *@return  The host value
	 */
	public String getHostName() {
		if (asteriskHost != null)
			return asteriskHost.getName();
		else
			return null;
	}

	/**
	 * Returns a reference to the AsteriskHost this peer is connected through
	 *
	 * @return The host
	 */
	public AsteriskHost getHost() {
		return this.asteriskHost;
	}

	/**
	 * Returns the peers divisionState
	 *
	 * @return peers diversion
	 */
	public Diversion getDiversion() {
		return diversion;
	}

	/**
	 * Returns the count of messages the user received
	 *
	 * @return diversionCount
	 */
	public int getDiversionCount() {
		return this.diversionCount;
	}

	/**
	 * Returns the count of pending messages the user received
	 *
	 * @return pendingCount
	 */
	public int getPendingCount() {
		return this.pendingCount;
	}

	/**
	 * Returns whether this user has DND turned off
	 *
	 * @return TRUE if DND is off
	 */
	public boolean isDndOff() {
		if (dnd != null)
			return false;
		else
			return true;
	}

	/**
	 * Returns all queues this user is a peer of
	 *
	 * @return the peered queues
	 */
	public AstQueue[] getQueues() {
		AstQueue[] queues = new AstQueue[this.queues.size()];
		this.queues.toArray(queues);
		return queues;
	}

	/**
	 * Returns whether this peer is a peer of the named queue
	 *
	 * @param	queueName	The name of the queue that is queried for this peer
	 * @return	Whether this peer is a peer of the queue
	 */
	public boolean hasQueue(String queueName) {
		if (queueName == null || queueName.length() < 1) {
			return false;
		} else {
			AstQueue[] queues = getQueues();
			for (AstQueue queue : queues) {
				if (queue.getNumber().equals(queueName))
					return true;
			}
		}
		return false;
	}

	/**
	 *	Returns wether this peer is available
	 */
	public boolean isAvailable() {
		return ((getState() == AVAILABLE) ? true : false);
	}

	/**
	 *	Returns wether this peer is unavailable
	 */
	public boolean isUnavailable() {
		// Wrapup counts as unavailable even while the peer is AVAILABLE. RINGING on its own is
		// neither available nor unavailable.
		return (((getState() == BUSY) || (getState() == OFFLINE) || (wrapupTimer != null)) ? true : false);
	}


	/**
	 * Returns wether this Peer has been added permanently (not with a temp-softkey)
	 *
	 * @return persistent
	 */
	public boolean isPersistent() {
		return this.persistent;
	}

	/**
	 * Returns the last change that took place on this peer
	 *
	 * @return The timestamp of the last state change
	 */
	public Calendar getLastChange() {
		return this.lastChange;
	}

	/**
	 * Sends a redraw for the specified Button to the associated asteriskHost
	 *
	 * @param button The button that needs graphical redrawing
	 */
	public void updateButton(PhoneButton button) {
		if (asteriskHost != null && asteriskHost.getServerConnection() != null)
			asteriskHost.getServerConnection().queueButton(button);
	}

	/**
	 * Update the names of this Peer
	 *
	 * @param	callerNumber
	 * @param	firstName
	 * @param	lastName
	 */
	public void setNames(String callerNumber, String firstName, String lastName) {
		// A null number keeps the previous one. The first and last names are overwritten even with
		// null.
		if (callerNumber != null)
			this.callerNumber = callerNumber;
		this.firstName = firstName;
		this.lastName = lastName;
		this.updateDisplayName(firstName, lastName);
	}

	/**
	 * Computes a displayname from the first and lastname fields
	 *
	 * @param	firstName
	 * @param	lastName
	 */
	private void updateDisplayName(String firstName, String lastName) {
		// Builds the display name as "initial. lastName". For example "anna"/"Smith" gives "A.
		// Smith", and a missing first name gives "Smith". With no last name, the peer name is
		// used.
		String initial = "";
		if (firstName == null)
			firstName = "";
		if (lastName == null)
			lastName = "";
		if (firstName.length() > 0)
			initial = Character.toString(firstName.toUpperCase().charAt(0)) + ". ";
		if (lastName.length() == 0)
			this.displayName = this.getPeerName();
		else
			this.displayName = initial + lastName;
	}


	/**
	 * Sets the network address of this peer and tells the SIP Phone of this Peer to redraw its Display
	 *
	 * @param ip	IP Address to be set
	 * @param	portString	Signal port to be set
	 */
	public void setAddress(String ip, String portString) {
		// The new address and port are stored before the state is derived, so a null ip always
		// results in OFFLINE.
		String oldIp = this.ipAddress;
		this.ipAddress = ip;
		this.setPort(portString);
		lastChange = Calendar.getInstance();
		int oldState = state;
		//this peer is offline now, so set all Buttons to OFFLINE status
		if (this.ipAddress == null) {
			state = OFFLINE;
			LOGGER.out(5, "Peer " + peerName + " is offline now", this);
			// The display cache is reset only on a real online-to-offline transition, not when a
			// peer that is already offline is set offline again.
			if (oldIp != null && phone != null)
				phone.resetDisplayCache();
		} else {
			//determine new State for all
			state = computeState();
			LOGGER.out(5, "Peer " + peerName + " has new IP: " + this.ipAddress, this);
		}
		// Pickup partners and the event manager are told only when the state actually changed.
		if (oldState != state) {
			refreshPickupState();
			//notify agents
			notifyEventManager();
		}
		//check if peer is being initialized after restart of the host: initially find out the PhoneType from the server connection
		if (oldIp == null && this.persistent && phone == null) {
			String phoneType = this.getHost().getServerConnection().getPhoneType(this);
			if (phoneType != null) {
				this.setPhoneType(phoneType);
				this.setDiversion(this.getHost().getServerConnection().getDiversion(this));
			}
		}
		if (this.ipAddress != null) {
			if (phone != null && asteriskHost != null) {
				PhoneButton[] toSend = null;
				//arrays for data exchange with phones
				synchronized (buttonsByKey) {
					toSend = new PhoneButton[buttonsByKey.size()];
					buttonsByKey.values().toArray(toSend);
				}

				//every key receives an update micro-update: get those defined buttons and send them to the phone
				if (oldIp == null) {
					phone.sendAllButtons(toSend, true);
					LOGGER.out(5, "Peer " + peerName + " will get total set (erasing undefined keys)", this);
					phone.cleanupDisplay();
				} else {
					phone.sendAllButtons(toSend, false);
					LOGGER.out(5, "Peer " + peerName + " will get total set", this);
				}
				this.refreshDisplay(false);
			}
		}
	}

	/**
	 * Starts the wrapup timer
	 *
	 * @param seconds The duration of the wrapup in seconds.
	 */
	public synchronized void startWrapupTimer(Integer seconds) {
		// At most one wrapup timer runs at a time, and later calls are ignored until it is
		// stopped. The timer thread is a daemon, so it does not keep the JVM alive.
		if (wrapupTimer == null) {
			wrapupTimer = new Timer("Peer " + peerName + " wrapup timer", true);
			// The "l" suffix makes the multiplication long, so large values cannot overflow int.
			// For example, 30 seconds becomes 30000 ms.
			wrapupTimer.schedule(new WrapupTimerTask(this), seconds.intValue() * 1000l);
		}
	}


	/**
	 * Stops the wrapup timer and informs the associated agent about the change concerning the underlying queues
	 */
	public synchronized void stopWrapupTimer() {
		if (wrapupTimer != null) {
			wrapupTimer.cancel();
			wrapupTimer = null;
			// Queue members and the event manager are notified only if an agent is attached when
			// wrapup ends.
			if (agent != null) {
				AstQueue[] queues = getQueues();
				for (int i = 0; i < queues.length; i++) {
					queues[i].fireEvent(true, null);
				}
				this.removeAgent(agent);
			}
		}
	}


	/**
	 * Set the peers diversion state
	 *
	 * @param	diversion	The new diversion state
	 */
	public void setDiversion(Diversion diversion) {
		// A diversion whose text is null for this peer is treated like no diversion: the old
		// message is removed. It is still stored in this.diversion below.
		if (diversion == null || diversion.describeFor(this) == null) {
			if (this.diversion != null) {
				removeMessage(this.diversion);
				refreshDisplay(false);
			}
		} else {
			if (this.diversion != null)
				removeMessage(this.diversion);
			//prepend
			this.setCurrentMessage(diversion);
			prependMessage(diversion);
			refreshDisplay(false);
		}
		this.diversion = diversion;
		updateRedirectButtons(diversion);
		//inform all agents wich contain this peer to their dynamic queues
		notifyEventManager();
	}

	/**
	 * Set the peers diversion count.
	 *
	 * @param	diversionCount  Number of missed calls
	 */
	public void setDiversionCount(int diversionCount) {
		this.diversionCount = diversionCount;

		// The missed-calls message stays queued while either the diversion count or the pending
		// count is positive. It is removed only when both are zero or less.
		if (diversionCount <= 0 && this.pendingCount <= 0) {
			if (messageQueue.contains(missedCalls))
				removeMessage(missedCalls);
		} else {
			if (!messageQueue.contains(missedCalls))
				insertMessage(missedCalls);
		}
		updateCallListButtons();
	}

	/**
	 * Set the peers pending count.
	 *
	 * @param	pendingCount  Number of pending calls
	 */
	public void setPendingCount(int pendingCount) {
		this.pendingCount = pendingCount;

		if (diversionCount <= 0 && this.pendingCount <= 0) {
			if (messageQueue.contains(missedCalls))
				removeMessage(missedCalls);
		} else {
			if (!messageQueue.contains(missedCalls))
				insertMessage(missedCalls);
		}
		updateCallListButtons();
	}

	/**
	 * Sets the states of this peers DND setting to on or off
	 *
	 * @param on	If TRUE, DND will be enabled, otherwise it will be disabled
	 */
	public void setDnd(boolean on) {
		// Turning DND on when it is already on only redraws the DND buttons and returns before the
		// event manager is notified. Turning it off when it is already off still notifies.
		if (on) {
			if (this.dnd != null) {
				updateDndButtons();
				return;
			} else {
				// A fresh DND message object is created each time DND is turned on, and it is
				// placed first in the queue.
				this.dnd = new DND();
				this.setCurrentMessage(dnd);
				prependMessage(dnd);
				//add a permanent message to the queue
				refreshDisplay(false);
				updateDndButtons();
			}
		} else {
			if (this.dnd != null) {
				removeMessage(this.dnd);
				this.dnd = null;
				refreshDisplay(false);
				updateDndButtons();
			}
		}
		//inform all agents whith contain this peer to their dynamic queues
		notifyEventManager();
	}

	/**
	 * Specifies the user group of this peer
	 *
	 * @param  userGroup	The user group of this peer
	 * @param	refresh	TRUE if phone should be refreshed as well
	 */
	public void setUserGroup(UserGroup userGroup, boolean refresh) {
		// The group is compared by reference. Membership moves from the old group to the new one.
		// The phone is refreshed whenever refresh is set, even if the group did not change.
		if (this.userGroup != userGroup) {
			if (this.userGroup != null) {
				this.userGroup.removePeer(this);
			}
			this.userGroup = userGroup;
			if (this.userGroup != null) {
				this.userGroup.addPeer(this);
			}
		}
		if (refresh) {
			refreshPhone();
		}
	}

	/**
	 * Sets the softkey profile of this user
	 *
	 * @param	softkeyProfile
	 * @param	refresh		TRUE if phone should be refreshed as well
	 */
	public void setSoftkeyProfile(SoftkeyProfile softkeyProfile, boolean refresh) {
		this.softkeyProfile = softkeyProfile;
		if (refresh) {
			refreshPhone();
		}
	}


	/**
	 * A Phone-Button that belongs to this Peer
	 *
	 * @param  button  The phone-button
	 */
	public void addButton(PhoneButton button) {
		// Duplicates are ignored, so each button appears at most once.
		if (!ownedButtons.contains(button))
			ownedButtons.add(button);
	}

	/**
	 * A Phone-Button that no longer belongs to this Peer
	 *
	 * @param  button  The phone-button
	 */
	public void detachButton(PhoneButton button) {
		ownedButtons.remove(button);
	}

	/**
	 * Returns all Peers that are associated to the buttons this user owns. With this information, you can determine all peers this peer is depending on
	 *
	 * @return The peers accociated with the buttons this user owns
	 */
	public Vector getButtonPeers() {
		Vector peers = new Vector();
		PhoneButton[] buttons = new PhoneButton[ownedButtons.size()];
		ownedButtons.toArray(buttons);
		for (int i = 0; i < buttons.length; i++) {
			// Each peer is listed once, and this peer itself is left out.
			if (buttons[i] != null && !peers.contains(buttons[i].getOwner()) && buttons[i].getOwner() != this)
				peers.add(buttons[i].getOwner());
		}
		return peers;
	}

	/**
	 * Redraws the owned buttons of peers sharing a pickup group with this peer
	 *
	 */
	private void refreshPickupState() {
		PhoneButton[] buttons = new PhoneButton[ownedButtons.size()];
		ownedButtons.toArray(buttons);
		for (int i = 0; i < buttons.length; i++) {
			// Only buttons that point at a peer sharing one of this peer's pickup groups are
			// redrawn.
			if (buttons[i] != null && this.isInPickupGroupWith(buttons[i].getOwner())) {
				updateButton(buttons[i]);
			}
		}
	}


	/**
	 * An Astchannel that belongs to this Peer
	 *
	 * @param  channel  The new channel
	 */
	public void addChannel(AstChannel channel) {
		// Hashtable.contains checks the values, so this tests whether the channel object itself is
		// already stored.
		if (channelsById.contains(channel)) {
			LOGGER.out(5, "Peer " + peerName + ": new Channel-State" + channel.getUniqueId() + " with state " + channel.getState(), this);
		} else {
			channelsById.put(channel.getUniqueId(), channel);
			channel.setPeer(this);
			LOGGER.out(5, "Peer " + peerName + ": new Channel" + channel.getUniqueId() + " with state " + channel.getState(), this);
		}
	}

	/**
	 * An Astchannel that must be removed from this Astpeer
	 *
	 * @param  channel  The channel
	 */
	public void removeChannel(AstChannel channel) {
		if (channelsById.containsKey(channel.getUniqueId())) {
			// The channel is taken out of the up and ringing lists before the state is recomputed,
			// so removal can change the peer's state.
			updateChannel(channelsById.remove(channel.getUniqueId()), false, false);
			LOGGER.out(5, "Peer " + peerName + ": removed Channel " + channel.getUniqueId() + " with state " + channel.getState(), this);
		}
	}

	/**
	 * An Astchannel that must be removed from this Astpeer
	 *
	 * @param  channelId  The ID of the channel
	 * @return The removed AstChannel
	 */
	public AstChannel removeChannelById(String channelId) {
		if (channelsById.containsKey(channelId)) {
			AstChannel channel = channelsById.remove(channelId);
			updateChannel(channel, false, false);
			LOGGER.out(5, "Peer " + peerName + ": removed/submitted Channel" + channel.getUniqueId() + " with state " + channel.getState(), this);
			return channel;
		}
		return null;
	}


	/**
	 * Specifies the ID and Name of calling party to be set for display on the phone
	 *
	 * @param channelId		ID of the channel
	 * @param connectedNumber	Callerid to be used
	 * @param connectedName			Callername for the user to be showed
	 */
	public void setRingerId(String channelId, String connectedNumber, String connectedName) {
		AstChannel channel = null;
		try {
			channel = channelsById.get(channelId);
			channel.setConnectedLine(connectedNumber, connectedName);
		} catch (NullPointerException npe) {
			// An unknown channel id leads to a null channel. The resulting exception is only
			// logged.
			LOGGER.out(3, "Peer " + peerName + ": could not set RingerID for channel: " + channelId, this);
		}
	}

	/**
	 * Updates the up and ringing state of a channel of this Astpeer
	 *
	 * @param  channel  The channel that changed
	 * @param	connected		Is the Channel connected
	 * @param	ring				Is the Channel ringing
	 */
	public void updateChannel(AstChannel channel, boolean connected, boolean ring) {
		int oldState = this.state;
		// "Up" is applied before "ringing", because a channel that goes up is also taken out of
		// the ringing list.
		this.setChannelUp(channel, connected);
		this.setChannelRinging(channel, ring);
		this.state = this.computeState();
		if (oldState != state) {
			refreshPickupState();
			updatePickupGroups();
			//inform all agents whith contain this peer to their dynamic queues
			this.notifyEventManager();

			//notify Agents using a static Queue about the change of state for this peer
			if (agent != null) {
				AstQueue[] queues = getQueues();
				for (int j = 0; j < queues.length; j++) {
					queues[j].fireEvent(true, null);
				}
			}
		}
	}

	/**
	 * An channel of this Astpeer is going up(talking or dialing)
	 *
	 * @param  channel  The channel that is going up
	 * @param	connected	Is the Channel connected
	 */
	private void setChannelUp(AstChannel channel, boolean connected) {
		if (connected) {
			if (!upChannels.contains(channel)) {
				upChannels.add(channel);
				LOGGER.out(5, "Peer " + peerName + ": Channel" + channel.getUniqueId() + " now in up-List", this);
				//if a channel goes up, it can not ring
				setChannelRinging(channel, false);
			}
		} else {
			upChannels.remove(channel);
			LOGGER.out(5, "Peer " + peerName + ": Channel" + channel.getUniqueId() + " removed from up-List", this);
		}
	}

	/**
	 * Starts the wrapuptimer if the queue defines a wrapup time.
	 *
	 * @param  queue The AstQueue that was registered by the peer
	 * @return always TRUE
	 */
	public boolean handleQueueWrapup(AstQueue queue) {
		// Any wrapup time of 0 or more starts the timer. Null or negative values start none. The
		// result is always true.
		if (queue != null && queue.getTimeout() != null && queue.getTimeout().intValue() >= 0) {
			this.startWrapupTimer(queue.getTimeout());
		}
		return true;
	}


	/**
	 * An channel of this Astpeer is ringing
	 *
	 * @param  channel  The channel that goes up
	 * @param	ringing	Is the Channel ringing
	 */
	private void setChannelRinging(AstChannel channel, boolean ringing) {
		if (ringing) {
			if (!ringingChannels.contains(channel)) {
				ringingChannels.add(channel);
				LOGGER.out(5, "Peer " + peerName + ": Channel" + channel.getUniqueId() + " now in ringing-List", this);
			}
		} else {
			if (ringingChannels.contains(channel)) {
				ringingChannels.remove(channel);
				LOGGER.out(5, "Peer " + peerName + ": Channel" + channel.getUniqueId() + " removed from ringing-List", this);
			}
		}
	}

	/**
	 * Determines the state of this peer.
	 *
	 *
	 */
	private int computeState() {
		// Precedence is BUSY over RINGING over AVAILABLE. This never returns OFFLINE; only
		// setAddress sets that.
		if (upChannels.size() > 0) {
			LOGGER.out(5, "Peer " + peerName + " is busy now", this);
			return BUSY;
		} else if (ringingChannels.size() > 0) {
			LOGGER.out(5, "Peer " + peerName + " is ringing now", this);
			return RINGING;
		} else {
			LOGGER.out(5, "Peer " + peerName + " is available now", this);
			return AVAILABLE;
		}
	}

	/**
	 * Returns The SIP notify string the defines the button for a certain phone of this peer
	 *
	 * @param  button  The button to be computed into set string
	 * @return The notify string.
	 */
	public String getButtonSet(PhoneButton button) {
		if (this.phone != null)
			return phone.getButtonSet(button);
		return null;
	}

	/**
	 * Returns whether a specific button exists on this peer
	 * @param		key		the key to be checked
	 */
	public boolean hasButton(String key) {
		return buttonsByKey.containsKey(key);
	}

	/**
	 * Returns a button to be operated
	 * @param		key		the key to be operated
	 */
	public PhoneButton getButton(String key) {
		PhoneButton button = null;
		try {
			// Hashtable rejects a null key with an exception. That case is logged and null is
			// returned.
			button = buttonsByKey.get(key);
		} catch (NullPointerException npe) {
			LOGGER.out(3, "Can not return phonebutton. Key is null", this);
		}
		return button;
	}

	/**
	 * A button this peer may press to operate a certain function on the phone
	 *
	 * @param	button	button to be inserted
	 */
	public void putButton(PhoneButton button) {
		synchronized (buttonsByKey) {
			buttonsByKey.put(button.getName(), button);
		}
	}

	/**
	 * A button this peer may press to operate a certain function on the phone
	 *
	 * @param	button	Button to be deleted
	 * @return	TRUE if button could successfully deleted
	 */
	public boolean deleteButton(PhoneButton button) {
		if (button == null)
			return false;
		// The button is detached and unmapped even when the peer is offline. The result is true
		// only if the phone was also told to clear the key.
		button.onRelease();
		synchronized (buttonsByKey) {
			buttonsByKey.remove(button.getName());
		}
		if (this.getIpAddress() != null && phone != null && asteriskHost != null) {
			phone.cleanupKey(button);
			return true;
		}
		return false;
	}

	/**
	 * Removes all buttons from this peer
	 */
	public synchronized void clearButtons() {
		PhoneButton[] toSend = null;
		//arrays for data exchange with phones
		synchronized (buttonsByKey) {
			// The copy and the clear happen under one lock, so no button can be added in between
			// and lost.
			toSend = new PhoneButton[buttonsByKey.size()];
			buttonsByKey.values().toArray(toSend);
			buttonsByKey.clear();
		}
		// For an online peer the phone flushes the keys. Otherwise each button is detached here.
		// The display is cleared only if a message might be showing.
		if (this.getIpAddress() != null && phone != null && asteriskHost != null) {
			phone.flushKeys(toSend);
			if (this.currentMessage != null || !urgentMessages.isEmpty() || !messageQueue.isEmpty())
				phone.cleanupDisplay();
		} else {
			for (int i = 0; i < toSend.length; i++) {
				toSend[i].onRelease();
			}
		}
		//clean up messages
		synchronized (urgentMessages) {
			urgentMessages.clear();
		}
	}

	/**
	 * This peers inviteButtons are checked for functionality with the peer that was added or removed
	 *
	 * @param	peer2	the peer that was added or removed
	 */
	public void checkInviteButtons(AstPeer peer2) {
		PhoneButton[] buttons = new PhoneButton[buttonsByKey.size()];
		buttonsByKey.values().toArray(buttons);
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i] != null && buttons[i] instanceof PhoneButtonInvite) {
				// A match is either the plain peer name or "***" followed by the name. One refresh
				// covers all buttons, so the loop stops at the first match.
				if (buttons[i].getButtonValue().equals(peer2.getPeerName()) || buttons[i].getButtonValue().equals("***" + peer2.getPeerName())) {
					LOGGER.out(5, "Peer " + this.peerName + " owns an invite button that aims to peer " + peer2.getPeerName(), this);
					this.refreshPhone();
					return;
				}
			}
		}
	}

	/**
	 * Returns the caller name of the first ringing channel of this peer. The name is prefixed with "*",
	 * if the given peer is the peer of the channel linked to it.
	 * @param peer Peer, that might be transfered to that Channel
	 *
	 * @return The name to be shown
	 */
	public String getRingingCaller(AstPeer peer) {
		AstChannel firstChannel;
		if (ringingChannels.size() > 0) {
			// there is a ringer at this peer
			firstChannel = ringingChannels.firstElement();
			if (firstChannel == null) {
				return null;
			}
			String callerName = firstChannel.getCallerName();
			// The "*" prefix marks that the given peer is the other end of the first ringing
			// channel.
			if (peer != null && firstChannel.getLinkedChannel() != null && peer == firstChannel.getLinkedChannel().getPeer())
				// it is contained
				return ("*" + callerName);
			else {
				return (callerName);
			}
		} else
			return null;
	}

	/**
	 * Returns the extension of the Caller of the first ringing channel of this peer
	 */
	public String getRingingNumber() {
		AstChannel firstChannel;
		if (ringingChannels.size() > 0) {
			// there is a ringer at this peer
			firstChannel = ringingChannels.firstElement();
			if (firstChannel == null) {
				return null;
			}
			return (firstChannel.getCallerId());
		} else
			return null;
	}

	/**
	 *  Gets the buttonKeys attribute of the AstPeer object
	 *
	 *@return  The buttonKeys value
	 */
	public Enumeration getButtonKeys() {
		return buttonsByKey.keys();
	}

	/**
	 *  Gets the buttonArray attribute of the AstPeer object
	 *
	 *@return  The buttonArray value
	 */
	public PhoneButton[] getButtonArray() {
		PhoneButton[] buttons = new PhoneButton[buttonsByKey.size()];
		buttonsByKey.values().toArray(buttons);
		return buttons;
	}

	/**
	 * Return the INTERNAL channelTable. Do NOT use except for special cases like clean up
	 *
	 * @return THE INTERNAL(!) channelTable
	 */
	public Hashtable getChannelTable() {
		// This returns the live table, not a copy. Changes made through it bypass the up/ringing
		// bookkeeping and the state computation.
		return channelsById;
	}

	/**
	 *  Gets the channelArray attribute of the AstPeer object
	 *
	 *@return  The channelArray value
	 */
	public AstChannel[] getChannelArray() {
		AstChannel[] channels = new AstChannel[channelsById.size()];
		channelsById.values().toArray(channels);
		return channels;
	}

	/**
	 *  Gets the channelCount attribute of the AstPeer object
	 *
	 *@return  The channelCount value
	 */
	public int getChannelCount() {
		return channelsById.size();
	}

	/**
	 * Purges all channels that haven't responded anymore
	 *
	 * @param	expire	The latest allowed time for an update
	 * @param	portal	The manager client the channels belong to
	 */
	public void removeDeadChannels(Calendar expire, AstManagerClient portal) {
		AstChannel[] channels = new AstChannel[channelsById.size()];
		channelsById.values().toArray(channels);
		for (int i = 0; i < channels.length; i++) {
			// A channel is removed only if it is expired and belongs to the given manager client.
			// Channels of other clients are kept.
			if (channels[i] != null && channels[i].isStateBefore(expire) && channels[i].getManager() == portal) {
				this.removeChannel(channels[i]);
				LOGGER.out(3, "Channel: " + channels[i].getUniqueId() + "seems to be dead, so we will remove it", this);
			}
		}
	}

	/**
	 * Removes all channels from this peer
	 */
	public void removeAllChannels() {
		AstChannel[] channels = new AstChannel[channelsById.size()];
		channelsById.values().toArray(channels);
		for (int i = 0; i < channels.length; i++) {
			if (channels[i] != null) {
				this.removeChannel(channels[i]);
			}
		}
	}

	/**
	 * Sets all buttons to the contained values and send it to the phone, if peer is not offline
	 */
	public void resendButtons() {
		if (this.getIpAddress() != null && phone != null) {
			PhoneButton[] toSend = null;

			//arrays for data exchange with phones
			synchronized (buttonsByKey) {
				toSend = new PhoneButton[buttonsByKey.size()];
				buttonsByKey.values().toArray(toSend);
			}

			if (asteriskHost != null) {
				// Unlike a plain address change, this always sends with erasing of undefined keys.
				phone.sendAllButtons(toSend, true);
			}
		}
	}


	/**
	 * Adds an external PickupGroup to be initialized. The Call is Ignored, if the pickupgroup is already initialized for this peer
	 * Activates the pickupgroup, if no other group is enabled or the new has a higher priority
	 *
	 * @param	pickupGroup
	 */
	public void addPickupGroup(PickupGroup pickupGroup) {
		if (!pickupGroups.contains(pickupGroup)) {
			pickupGroups.add(pickupGroup);
			// A lower priority number wins. With groups of priority 3 and 1, the group with 1
			// becomes active. On a tie, the earlier group stays active.
			if (activePickupGroup == null || activePickupGroup.getGroupId() > pickupGroup.getGroupId()) {
				activePickupGroup = pickupGroup;
			}
		}
	}

	/**
	 * Removes an external PickupGroup from this peer and picks a new active Group
	 *
	 * @param	pickupGroup
	 * @return	TRUE on success
	 */
	public boolean removePickupGroup(PickupGroup pickupGroup) {
		boolean success = pickupGroups.remove(pickupGroup);
		// The active group is picked again from scratch. Among equal priorities, the first group
		// in the list wins. If no groups remain, it is null.
		activePickupGroup = null;
		PickupGroup[] tmp = new PickupGroup[pickupGroups.size()];
		pickupGroups.toArray(tmp);
		for (int i = 0; i < tmp.length; i++) {
			if (tmp[i] != null && (activePickupGroup == null || activePickupGroup.getGroupId() > tmp[i].getGroupId())) {
				activePickupGroup = tmp[i];
			}
		}
		return success;
	}

	/**
	 * Clears all PickupGroups from this peer.
	 */
	public void clearPickupGroups() {
		this.activePickupGroup = null;
		PickupGroup[] tmp = new PickupGroup[pickupGroups.size()];
		pickupGroups.toArray(tmp);
		for (int i = 0; i < tmp.length; i++) {
			if (tmp[i] != null) {
				tmp[i].removePeer(this);
			}
		}
		// Each group is told to drop this peer first. Then the list is replaced by a new empty
		// one.
		this.pickupGroups = new Vector<PickupGroup>();
	}

	/**
	 * Broadcasts this peers ringing state to the active pickupgroup
	 */
	private void updatePickupGroups() {
		boolean ringing = false;
		if (ringingChannels.size() > 0)
			ringing = true;
		PickupGroup[] tmp = new PickupGroup[pickupGroups.size()];
		pickupGroups.toArray(tmp);
		for (int i = 0; i < tmp.length; i++) {
			// The ringing flag goes only to the active pickup group. Other groups are not told.
			if (tmp[i] != null && tmp[i] == activePickupGroup)
				tmp[i].updateWaiting(this, ringing);
		}
	}

	/**
	 * Determines, whether this peer is part of a group together with peer2
	 *
	 * @param	peer2
	 * @return TRUE if a group of this peer contains peer2
	 */
	private boolean isInPickupGroupWith(AstPeer peer2) {
		PickupGroup[] tmp = new PickupGroup[pickupGroups.size()];
		pickupGroups.toArray(tmp);
		for (int i = 0; i < tmp.length; i++) {
			if (tmp[i] != null && tmp[i].containsPeer(peer2))
				return true;
		}
		return false;
	}

	/**
	 * Updates all AgentButtons which state changes if the agent registers or unregisters
	 * @param		iState	 1 to register, 0 to unregister
	 */
	public void updateAgentButtons(int iState) {
		PhoneButton[] buttons = this.getButtonArray();
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i] != null && buttons[i] instanceof PhoneButtonAgent) {
				((PhoneButtonAgent) buttons[i]).update(this.getAgentId(), iState);
			}
		}
	}

	/**
	 * Updates the pause-state of all AgentButtons of this peer.
	 */
	public void updatePausedAgentButtons(int pauseState, String reason) {
		PhoneButton[] buttons = this.getButtonArray();
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i] != null && buttons[i] instanceof PhoneButtonAgentPaused) {
				((PhoneButtonAgentPaused) buttons[i]).update(pauseState, reason);
			}
		}
	}

	/**
	 * Updates all Buttons with a certain queueName and virtualstate
	 *
	 * @param		queueName
	 * @param		virtualState
	 */
	public void updateQueueButtons(String queueName, int virtualState) {
		// While an agent is attached, only the wildcard "*" reaches the queue buttons. Updates for
		// a single named queue are ignored.
		if (agent != null && !queueName.equals("*"))
			return;
		PhoneButton[] buttons = this.getButtonArray();
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i] != null && buttons[i] instanceof PhoneButtonQueue) {
				PhoneButtonQueue button = (PhoneButtonQueue) buttons[i];
				// "*" updates every queue button with its own target.
				if (button.getButtonValue().equals(queueName) || queueName.equals("*"))
					button.setValue(button.getButtonValue(), virtualState);
			}
		}
	}

	/**
	 * Updates all Redirect buttons with a certain diversion
	 *
	 * @param		diversion
	 */
	public void updateRedirectButtons(Diversion diversion) {
		PhoneButton[] buttons = this.getButtonArray();
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i] != null && buttons[i] instanceof PhoneButtonRedirect) {
				((PhoneButtonRedirect) buttons[i]).updateState(diversion);
			}
		}
	}

	/**
	 * Sets clir
	 *
	 * @param		clir
	 */
	public void setClir(Clir clir) {
		// A null value is ignored, so the previous CLIR setting and its buttons stay as they are.
		if (clir == null) {
			return;
		}
		this.clir = clir;
		PhoneButton[] buttons = this.getButtonArray();
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i] != null && buttons[i] instanceof PhoneButtonCLIR) {
				((PhoneButtonCLIR) buttons[i]).updateFromClir(clir);
			}
		}
	}

	/**
	 * Sets clip
	 *
	 * @param		clip
	 */
	public void setClip(Clip clip) {
		// A null value is ignored, so the previous CLIP setting and its buttons stay as they are.
		if (clip == null) {
			return;
		}
		this.clip = clip;
		PhoneButton[] buttons = this.getButtonArray();
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i] != null && buttons[i] instanceof PhoneButtonCLIP) {
				((PhoneButtonCLIP) buttons[i]).updateFromClip(clip);
			}
		}
	}


	/**
	 * Updates all DND Buttons of this peer.
	 */
	public void updateDndButtons() {
		PhoneButton[] buttons = this.getButtonArray();
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i] != null && buttons[i] instanceof PhoneButtonDND) {
				((PhoneButtonDND) buttons[i]).updateState();
			}
		}
	}

	public void updateCallListButtons() {
		PhoneButton[] buttons = this.getButtonArray();
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i] != null && buttons[i] instanceof PhoneButtonCallList) {
				((PhoneButtonCallList) buttons[i]).updateState();
			}
		}
	}


	/**
	 * Returns this peers last registered AgentID
	 *
	 */
	public String getAgentId() {
		if (agent != null)
			return agent.getName();
		else
			return null;
	}

	/**
	 * Returns this peers AstAgent-Object
	 */
	public AstAgent getAgent() {
		return this.agent;
	}

	/**
	 * Sets an AstAgent-Object for this peer, that takes over the functions to notify
	 * the peer about queue state changes and to join/leave queues
	 * @param		agent	The agent to be associated
	 */
	public void setAgent(AstAgent agent) {
		AstAgent tmp = this.agent;
		this.agent = agent;
		// Attaching an agent marks the agent buttons as registered and not paused, and enables all
		// queue buttons.
		if (this.agent != null) {
			updateAgentButtons(1);
			updatePausedAgentButtons(0, null);
			//if agent is set, enable available keys
			updateQueueButtons("*", 0);
		} else {
			// Detaching an agent unregisters the buttons, notifies about the old agent, and ends
			// any wrapup.
			updateAgentButtons(0);
			updatePausedAgentButtons(-9, null);
			this.removeAgent(tmp);
			this.stopWrapupTimer();
		}
	}

	/**
	 * Returns the ID of the SoftketProfile this peer has. If he has none, 0 is returned
	 *
	 * @return profile id
	 */
	public int getSoftkeyProfileId() {
		// 0 means that no softkey profile is set.
		if (this.softkeyProfile != null)
			return this.softkeyProfile.getProfileNumber();
		else
			return 0;
	}

	/**
	 * Returns the pausestate of this peers Agent
	 */
	public boolean isAgentPaused() {
		if (agent != null)
			return agent.isPaused();
		return false;
	}

	/**
	 * Returns the agent related information
	 *
	 */
	public String getAgentInfo() {
		if (agent != null)
			return agent.getName();
		return null;
	}

	/**
	 * Updates all DynamicInviteButtons with a certain dynamic value and state (and saves them, if callserver is given)
	 *
	 * @param		buttonId
	 * @param		value
	 * @param		state
	 * @param		callserver
	 */
	public void updateDynamicInvites(String buttonId, String value, int state, AstServerConnection callserver) {
		PhoneButton[] buttons = this.getButtonArray();
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i] != null && buttons[i] instanceof PhoneButtonDynamicInvite) {
				PhoneButtonDynamicInvite button = (PhoneButtonDynamicInvite) buttons[i];
				if (button.matches(buttonId)) {
					String newValue = value;
					// The value "&" (surrounding spaces allowed) stands for the button's own id.
					if (value.trim().equals("&"))
						newValue = button.getInviteValue();
					button.update(newValue, state);
					// The row is written only when a callserver is given. The user id column takes
					// getMaskCount(), which is this peer's userId.
					if (callserver != null)
						callserver.executeAbd("REPLACE INTO `invite_buttons` (`user`, `user_id`, `button_id`, `value`, `state`) VALUES ('" + escapeSql(peerName) + "' , " + this.getMaskCount() + ", '" + escapeSql(button.getInviteValue()) + "', '" + escapeSql(newValue) + "', " + state + ");");
				}
			}
		}
	}

	// escapes backslashes and single quotes for use inside a quoted SQL string literal
	private static String escapeSql(String value) {
		if (value == null)
			return null;
		// Backslashes are doubled first, then single quotes. For example, O'Brien becomes O''Brien
		// and a\b becomes a\\b.
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Sets the port this peer uses for signal data
	 *
	 * @param signalPort	The port to be set
	 */
	public void setPort(String signalPort) {
		if (signalPort == null) {
			// A missing or unparseable port falls back to 5060, the standard SIP port.
			this.port = 5060;
		} else {
			try {
				this.port = Integer.parseInt(signalPort);
			} catch (NumberFormatException npe) {
				LOGGER.out(3, "Can not translate the Port of user " + this.getPeerName() + "to int.", this);
				this.port = 5060;
			}
		}
	}

	/**
	 * Sets the locale of this peer from a two letter language code
	 *
	 * @param locale	The language code, the default locale is used if it is invalid
	 * @return the new locale
	 */
	public synchronized Locale setLocale(String locale) {
		// Only codes of exactly two characters are accepted, in any case. "DE" becomes "de".
		// Anything else, including null, gives the default locale.
		if (locale == null)
			this.locale = Locale.getDefault();
		else if (locale.toLowerCase().length() != 2)
			this.locale = Locale.getDefault();
		else
			this.locale = new Locale(locale.toLowerCase());
		return this.locale;
	}

	/**
	 * Passes a pause message to this peers agent
	 *
	 * @param isPause	Whether the agent is paused
	 * @param reason	The reason for the pause
	 */
	public void sendAgentMessage(boolean isPause, String reason) {
		if (agent != null)
			agent.setPaused(isPause, reason);
	}

	/**
	 * Returns the Port this peer uses for SIP messages
	 *
	 * @return	the SIP port
	 */
	public int getPort() {
		return this.port;
	}

	/**
	 * Returns the locale of this peer
	 *
	 * @return		the locale of this peer
	 */
	public Locale getLocale() {
		if (locale == null)
			return Locale.getDefault();
		else
			return locale;
	}

	/**
	 * Add a new qeue to the peer's queue list
	 *
	 * @param	queue	Queue to be set associated
	 */
	public void addQueue(AstQueue queue) {
		synchronized (queues) {
			queues.add(queue);
		}
		// The queue message is inserted in second place, so it does not replace what is currently
		// shown.
		if (queue.isPushEnabled(false))
			this.insertMessage(queue);
		this.updateQueueButtons(queue.getNumber(), 1);
		LOGGER.out(6, "Added Queue " + queue.getNumber() + "to User " + peerName + "(" + getMaskCount() + ")", this);
		// Caller-waiting buttons are redrawn only if the new queue already has callers waiting.
		if (queue.getWaiting() > 0)
			this.refreshCallerWaitingButtons();
	}

	/**
	 * Remove queue from peer's queue list
	 *
	 * @param	queue	Queue to be removed from the list
	 */
	public void removeQueue(AstQueue queue) {
		synchronized (queues) {
			queues.remove(queue);
		}
		this.removeMessage(queue);
		this.updateQueueButtons(queue.getNumber(), 0);
	}

	public void leaveAllQueues() {
		// The loop runs over a copy of the queue set, not the live set.
		AstQueue[] queues = this.queues.toArray(new AstQueue[this.queues.size()]);
		for (int i = 0; i < queues.length; i++) {
			queues[i].removePeer(this);
		}
		// After leaving, all queue buttons are disabled and the waiting buttons are redrawn.
		this.updateQueueButtons("*", 0);
		this.refreshCallerWaitingButtons();
	}

	/**
	 * Set current message
	 *
	 * @param	message	DisplayMessage currently displayed
	 */
	public void setCurrentMessage(DisplayMessage message) {
		// Marks the message as not yet sent and not yet shown again. showNextMessage then sends it
		// once and repeats it once before dropping it.
		currentMessage = message;
		displayRequested = true;
		displayReady = false;
	}

	/**
	 * Clear current message
	 */
	public void clearCurrentMessage() {
		currentMessage = null;
		displayReady = true;
		displayRequested = false;
	}

	/**
	 * Add Message to urgent message list and updates peer's display queue
	 */
	public void addUrgentMessage(DisplayMessage message) {
		updateUrgentMessages(message, true);
	}

	/**
	 * Remove message from the urgent message list and updates peer's display queue
	 */
	public void removeUrgentMessage(DisplayMessage message) {
		updateUrgentMessages(message, false);
	}

	/**
	 * Add or remove Message to urgent message list and updates peer's display queue
	 */
	public void updateUrgentMessages(DisplayMessage message, boolean insert) {
		// With broadcasts suppressed, both adding and removing urgent messages are ignored.
		if (suppressMessages)
			// suppress messages
			return;
		if (insert) {
			synchronized (urgentMessages) {
				if (!urgentMessages.contains(message)) {
					// The newest urgent message goes first. When one is removed, the display is
					// refreshed only if it was at the head.
					urgentMessages.addFirst(message);
					refreshDisplay(false);
				}
			}
		} else {
			synchronized (urgentMessages) {
				if (urgentMessages.contains(message)) {
					int currentIndex = urgentMessages.indexOf(message);
					urgentMessages.remove(message);
					/**
					 * Need to update Display
					 */
					if (currentIndex == 0)
						refreshDisplay(false);
				}
			}
		}
	}


	/**
	 * Insert Message at the second place in caller information queue, if possible
	 *
	 * @param	message Message to insert
	 */
	public void insertMessage(DisplayMessage message) {
		// The message goes in second place, behind the one being shown. For example, [A, B] plus X
		// gives [A, X, B]. An empty queue puts it first and refreshes the display.
		if (messageQueue.contains(message)) {
			/**
			 * The queue already contains this message
			 */
		} else {
			if (messageQueue.isEmpty()) {
				synchronized (messageQueue) {
					messageQueue.addFirst(message);
				}
				refreshDisplay(false);
			} else {
				synchronized (messageQueue) {
					messageQueue.add(1, message);
				}
			}
		}
	}


	/**
	 * Prepend Message at the first place in caller information queue, if possible
	 *
	 * @param	message Message to enqueue
	 */
	public void prependMessage(DisplayMessage message) {
		// Unlike insertMessage, this does not refresh the display. Callers refresh themselves.
		if (messageQueue.contains(message)) {
			/**
			 * The queue already contains this message
			 */
		} else {
			synchronized (messageQueue) {
				messageQueue.addFirst(message);
			}
		}
	}


	/**
	 * Enqueue Message at the end of caller information queue
	 *
	 * @param	message Message to enqueue
	 */
	public void enqueueMessage(DisplayMessage message) {
		updateMessageQueue(message, true);
	}

	/**
	 * Remove Message from caller information queue
	 * @param	message Message to remove
	 */
	public void removeMessage(DisplayMessage message) {
		updateMessageQueue(message, false);
	};

	/**
	 * Add or Remove Message to caller information queue and updates the display if needed
	 */
	private void updateMessageQueue(DisplayMessage message, boolean insert) {
		if (insert) {
			synchronized (messageQueue) {
				if (messageQueue.contains(message)) {
					/**
					 * The queue already contains this message
					 */
				} else {
					if (messageQueue.isEmpty()) {
						messageQueue.addFirst(message);
						refreshDisplay(false);
					} else {
						// Appends to the end. Only a message that lands in an empty queue is shown
						// at once.
						messageQueue.addLast(message);
					}
				}
			}
		} else {
			synchronized (messageQueue) {
				if (messageQueue.contains(message)) {
					/**
					 * If the message that is to be deleted *is* the current message, we clear it
					 */
					if (currentMessage == message) {
						clearCurrentMessage();
					}
					int currentIndex = messageQueue.indexOf(message);
					messageQueue.remove(message);
					/**
					 * Need to update Display
					 */
					if (currentIndex == 0)
						refreshDisplay(false);
				}
			}
		}
	}

	/**
	 * This Method should be called to update the display with an urgent message or the current message if it exists
	 */
	public void refreshDisplay(boolean showNext) {
		// Peers without the push_message permission never get display updates.
		if (!hasPushMessages())
			return;
		if (showNext) {
			showNextMessage();
		} else {
			showCurrentMessage();
		}
	}

	/**
	 * Runs the display cycle. A current message is sent, then repeated once, then dropped. After
	 * that an urgent message is shown. Otherwise the queue rotates.
	 */
	private void showNextMessage() {
		DisplayMessage message;

		//if we have a current message, we either display it or remove it
		if (currentMessage != null) {
			//if the message had not been send to the phone yet
			if (this.displayRequested) {
				displayMessage(currentMessage);
				this.displayRequested = false;
				return;
			} else if (!this.displayReady) {
				//show the message once more before it is dropped
				displayMessage(currentMessage);
				this.displayReady = true;
				return;
			}
			//force removal of message
			this.currentMessage = null;
		}
		//show urgent message
		if (!this.urgentMessages.isEmpty()) {
			try {
				synchronized (urgentMessages) {
					message = (DisplayMessage) urgentMessages.getFirst();
				}
				if (message != null) {
					// Urgent messages are shown only on timed phones. On other phones nothing is
					// shown in this cycle, and the queue does not rotate.
					if (this.phone == null || !this.phone.isTimed())
						return;
					displayMessage(message);
					return;
				}
			} catch (NoSuchElementException e) {
				//nothing to do here
			}
		}
		//flip the first message in queue to the end of the list and show the new first one
		if (!messageQueue.isEmpty()) {
			try {
				synchronized (messageQueue) {
					// Moves the head to the end and shows the new head. For example, [A, B, C]
					// becomes [B, C, A] and B is shown. A single message is shown again.
					messageQueue.addLast(messageQueue.removeFirst());
					message = (DisplayMessage) messageQueue.getFirst();
				}
				if (message == null)
					return;
				displayMessage(message);
				return;
			} catch (NoSuchElementException e) {
				return;
			}
		}
	}

	/**
	 * Refreshes the Display with the current Message, if available
	 *
	 */
	private void showCurrentMessage() {
		DisplayMessage message;

		// Order is the current message, then the first urgent message, then the head of the queue,
		// then the phone's standard display.
		if (currentMessage != null) {
			displayMessage(currentMessage);
			return;
		}
		//try to get the first urgent message and show it
		if (!this.urgentMessages.isEmpty()) {
			try {
				message = (DisplayMessage) urgentMessages.getFirst();
				displayMessage(message);
				return;
			} catch (NoSuchElementException e) {
				//nothing to do here
			}
		}
		//try to get the first message and show it
		if (!messageQueue.isEmpty()) {
			try {
				message = (DisplayMessage) messageQueue.getFirst();
				displayMessage(message);
				return;

			} catch (NoSuchElementException e) {
				//nothing to do here
			}
		}
		//else: show standart message
		if (phone != null)
			phone.cleanupDisplay();
	}

	/**
	 * this method sends a SIP-message to the user's phone, if possible (phone logged in and supporting)
	 *
	 */
	private void sendSipMessage(String message) {
		// Nothing is sent when the peer is offline, has no phone, or has no text.
		if (ipAddress == null || phone == null || message == null || asteriskHost == null)
			return;
		String[] toSend = {phone.getSipMessageDisplay(message)};
		phone.sendMessage(toSend, Phone.ContentType.TEXT);
	}

	/**
	 * this method should be called to initiate this peers's display request for the current message. Returns false if display could not be initiated
	 *
	 * @param message DisplayMessage to be requested
	 */
	public boolean displayMessage(DisplayMessage message) {
		String request = null;
		// An invalid license replaces any message with the license notice.
		if (!asteriskHost.getServerConnection().isLicensed() && phone != null)
			request = phone.getDisplayMessage(new InvalidLicenseMessage());
		else if (phone != null)
			request = phone.getDisplayMessage(message);
		this.sendSipMessage(request);
		return (request != null);
	}

	/**
	 * returns an array of DisplayMessages in the Queue for this Peer
	 */
	public DisplayMessage[] getMessages() {
		// With an invalid license, callers get only the license notice instead of the queue.
		if (!asteriskHost.getServerConnection().isLicensed())
			return new DisplayMessage[]{new InvalidLicenseMessage()};
		DisplayMessage[] messages = new DisplayMessage[this.messageQueue.size()];
		this.messageQueue.toArray(messages);
		return messages;
	}

	/**
	 * returns an array of the urgent DisplayMessages for this Peer
	 */
	public DisplayMessage[] getUrgentMessages() {
		if (!asteriskHost.getServerConnection().isLicensed())
			return new DisplayMessage[]{new InvalidLicenseMessage()};
		DisplayMessage[] messages = new DisplayMessage[this.urgentMessages.size()];
		return (DisplayMessage[]) this.urgentMessages.toArray(messages);
	}

	/**
	 * Updates a phones ButtonSet on all keys that are part of the associated phone
	 *
	 *@param  button  a phone button
	 */
	public void sendButtonToPhone(PhoneButton button) {
		if (this.ipAddress != null && this.phone != null && this.asteriskHost != null) {
			phone.sendButtonSetToPhone(button);
		}
	}

	/**
	 *  Sets the phoneType attribute of the AstPeer object
	 *
	 *@param  phoneType  The new phoneType value
	 */

	public synchronized void setPhoneType(String phoneType) {
		// Remote peers keep a null phone, so changes are ignored.
		if (!sameHost)
			return;

		// A null type removes the phone and all buttons. A changed type creates a new phone and
		// refreshes it. The same type does nothing.
		if (phoneType == null) {
			this.phone = null;
			this.clearButtons();
		} else if (this.phone == null) {
			this.phone = PhoneByType.getPhone(this, phoneType);
			LOGGER.out(6, "User " + this.getPeerName() + " did not log in with phone", this);
			if (this.phone != null) {
				this.refreshPhone();
			} else {
				LOGGER.out(6, "User " + this.getPeerName() + ": The phone " + phoneType + " is not supported.", this);
			}
		} else if (!this.phone.getType().equals(phoneType)) {
			this.phone = PhoneByType.getPhone(this, phoneType);
			LOGGER.out(6, "User " + this.getPeerName() + "has phone: " + this.phone, this);
			this.refreshPhone();
		}

	}

	/**
	 * SoftKeyProfile Listener implementation
	 *
	 * @param	event
	 */
	@Override
	public void onSoftkeyProfileChanged(SoftkeyProfileChangedEvent event) {
		refreshPhone();
	}

	/**
	 * UserGroup listener implementation
	 *
	 * @param	event
	 */
	@Override
	public void onUserGroupChanged(UserGroupChangedEvent event) {
		switch (event.getState()) {

		case 3:
			refreshPhone();
			break;
		default:
			refreshPhone();
			break;
		}
	}

	/**
	 * Returns a key/softkey-Hashtable for on special specified class, mapping all softkeys to keys, that are defined for the key.
	 *
	 * @param	type class of keys to return
	 */
	public Hashtable getSoftkeys(Class type) {
		// initialize a Hashtable for using with the usergroup
		Hashtable groupKeys = new Hashtable();
		// Group keys take priority. A profile key replaces a group key only if the group key is
		// overridable. For example, if group and profile both define key 5, the profile's key 5 is
		// used only when the group's key 5 is overridable.
		if (userGroup != null)
			groupKeys = userGroup.fillSoftkeysOfType(type, groupKeys);

		// initialize a Hashtable for all softkey defined for this user and named profile
		Hashtable profileKey;
		if (softkeyProfile == null) {
			profileKey = new Hashtable();
		} else {
			// Default softkeys are loaded only when a profile exists and there is a phone to
			// choose them for.
			if (phone != null && asteriskHost != null)
				profileKey = asteriskHost.getServerConnection().getSoftkeys(this, phone.getType());
			else
				profileKey = new Hashtable();
		}

		if (softkeyProfile != null)
			profileKey = this.softkeyProfile.fillSoftkeysOfType(type, profileKey);

		String[] keys = new String[profileKey.size()];
		profileKey.keySet().toArray(keys);
		for (int i = 0; i < keys.length; i++) {
			// get the key
			String key = keys[i];

			// check, if there already is user group key, that redefines this key

			if (!groupKeys.containsKey(key)) {
				// no key defined: get the default key for the key
				Softkey softkey = (Softkey) profileKey.get(key);
				if (softkey != null)
					groupKeys.put(key, softkey);
			} else {
				Softkey defaultSoftkey = (Softkey) profileKey.get(key);
				Softkey groupSoftkey = (Softkey) groupKeys.get(key);
				if (defaultSoftkey != null && groupSoftkey != null && groupSoftkey.isOverridable())
					groupKeys.put(key, defaultSoftkey);
			}

		}
		// The result is the group key table with the merged profile keys added.
		return groupKeys;
	}


	/**
	 * Creates a new button with a given key and adds it to this peer
	 *
	 * @param	keyName		the keyname
	 * @param	keyValue	the keyvalue
	 * @param	type	the softkey type
	 * @param	label	specific label for the key
	 * @return	TRUE, if button could successfuly be created
	 */
	public boolean createButton(String keyName, String keyValue, PhoneButtonType type, String label) {
		PhoneButton button = asteriskHost.getServerConnection().createButton(this, keyName, keyValue, type, label);
		if (button != null) {
			this.putButton(button);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Tells the phone of this peer to reload the buttonset. Used in case of Phoneconfiguration has changed
	 */
	public void reloadKeys() {
		if (this.phone != null)
			this.phone.reloadKeys();
	}


	/**
	 * Tells the asteriskHost to resend this peer's phone initialization commands to the associated phone.
	 */
	public synchronized void refreshPhone() {
		if (asteriskHost != null && asteriskHost.getServerConnection() != null)
			asteriskHost.getServerConnection().reloadPeerSettings(this);
	}

	/**
	 * Returns the data directory of the Astbutton Daemon.
	 *
	 * @reurn		the absolut name of the data directory
	 */
	public File getDataDirectory() {
		if (asteriskHost != null && asteriskHost.getServerConnection() != null)
			return asteriskHost.getServerConnection().getDataDirectory();
		else
			return null;
	}


	/**
	 * Returns the Adress of the local Astbutton Daemon.
	 *
	 * @reurn		the address of the node
	 */
	public String getLocalAddress() {
		// Without a host, the wildcard address is returned.
		if (asteriskHost != null)
			return asteriskHost.getServerConnection().getLocalAddress();
		else
			return "0.0.0.0";
	}


	/**
	 * Adds all given expansion modules to all button repositories used at this peer
	 *
	 * @param		newModules		the expansion modules
	 */
	public void addExpansionModules(String[] newModules) {
		if (this.phone != null && newModules != null)
			this.phone.addExpansionModules(newModules);
	}

	/**
	 * Returns true, if this peer currently is not paused
	 * Returns true, if this asteriskhost is not using advanced pause support
	 * @return	true if peer is not paused, false otherwise
	 */
	public boolean isNotPaused() {
		// With advanced pause, any paused-agent button counts as paused, whatever its state.
		if (getHost().getServerConnection().usesAdvancedPause()) {
			PhoneButton[] b = getButtonArray();
			for (int i = 0; i < b.length; i++) {
				if (b[i] != null && b[i] instanceof PhoneButtonAgentPaused)
					return false;
			}
		}
		// queue not using Pausetimer or agentButton not paused
		return true;
	}

	private void notifyEventManager() {
		// The event manager is looked up lazily. If any link in the chain is null, the
		// notification is skipped.
		if (eventManager == null) {
			try {
				eventManager = asteriskHost.getServerConnection().getEventManager();
			} catch (NullPointerException npe) {
				return;
			}
		}
		this.eventManager.notifyPeerStateChanged(this);
		if (this.agent != null)
			eventManager.notifyAgentStateChanged(agent);
	}

	/**
	 * Renews all Dynamic Queue agents of this Peer using the event manager
	 */
	public void refreshAgentQueues() {
		if (this.agent != null) {
			this.eventManager.notifyAgentStateChanged(agent);
			AstQueue[] queues = getQueues();
			for (int i = 0; i < queues.length; i++)
				queues[i].fireEvent(true, null);
		}
	}

	/**
	 * Notifies the EntityEventManager about the given agent of this peer
	 */
	public void removeAgent(AstAgent agent) {
		if (eventManager == null) {
			try {
				eventManager = asteriskHost.getServerConnection().getEventManager();
			} catch (NullPointerException npe) {
				return;
			}
		}
		if (agent != null) {
			this.eventManager.notifyAgentStateChanged(agent);
			// Queues are notified only if the given agent is still the peer's current agent.
			if (this.agent == agent) {
				AstQueue[] queues = getQueues();
				for (int j = 0; j < queues.length; j++) {
					queues[j].fireEvent(true, null);
				}
			}
		}
	}

	// returns the waiting count of this peer's queues
	public int getWaitingCount() {
		AstQueue queues[] = getQueues();
		// Sums the waiting callers over all queues. For example, 2 and 3 waiting gives 5. With no
		// queues the result is 0.
		if (queues != null && queues.length > 0) {
			int waitingCount = 0;
			for (AstQueue queue : queues)
				waitingCount += queue.getWaiting();
			return waitingCount;
		}
		return 0;
	}

	/**
	 * Forces CallerWaiting Buttons to be refreshed with new Data
	 */
	public void refreshCallerWaitingButtons() {
		PhoneButton[] b = getButtonArray();
		for (PhoneButton cb : b) {
			if (cb != null && cb instanceof PhoneButtonQueueCallerWaiting)
				((PhoneButtonQueueCallerWaiting) cb).refresh();
		}
	}

	/**
	 * The push permission is evaluated once and cached as ON or OFF. resetPushMessages forces a
	 * new check. An error during lookup caches OFF.
	 */
	public boolean hasPushMessages() {
		if (messagePushState == PushMessages.ON)
			return true;
		if (messagePushState == PushMessages.OFF)
			return false;
		try {
			Permission p = asteriskHost.getServerConnection().getPermissionManager().getOrCreatePermission("push_message");
			PermissionGroup.Type[] types = PermissionGroup.Type.values();
			for (int i = 0; i < types.length; i++) {
				if (PermissionManager.evaluetePermitted(getPermissionMasks(p, types[i]))) {
					messagePushState = PushMessages.ON;
					return true;
				}
			}
		} catch (NullPointerException npe) {
			LOGGER.out(3, npe.toString(), this);
		}
		messagePushState = PushMessages.OFF;
		return false;
	}

	public void resetPushMessages() {
		messagePushState = PushMessages.UNDEF;
	}

	public boolean isWrapup() {
		return (wrapupTimer != null);
	}

	/**
	 * Returns and caches whether the profile of this peer is displayed
	 *
	 * @return		TRUE, if peer is allowed to display statistics
	 */
	public boolean shouldDisplayProfile(boolean reset) {
		// reset forces a new check. The server connection is told only when the cached value
		// changes.
		if (!reset) {
			if (profilePushState == PushMessages.ON)
				return true;
			if (profilePushState == PushMessages.OFF)
				return false;
		}

		try {
			boolean show = false;
			Permission p = getHost().getServerConnection().getPermissionManager().getOrCreatePermission("display_profile_in");
			PermissionGroup.Type[] types = PermissionGroup.Type.values();
			for (int i = 0; i < types.length; i++) {
				if (PermissionManager.evaluetePermitted(getPermissionMasks(p, types[i]))) {
					show = true;
					break;
				}
			}
			if (show) {
				if (!this.profilePushState.equals(PushMessages.ON)) {
					this.profilePushState = PushMessages.ON;
					getHost().getServerConnection().updateRoutingProfile(this, true);
				}
				return true;
			} else {
				if (!this.profilePushState.equals(PushMessages.OFF)) {
					this.profilePushState = PushMessages.OFF;
					getHost().getServerConnection().updateRoutingProfile(this, false);
				}
				return false;
			}
		} catch (NullPointerException npe) {
			LOGGER.out(3, npe.toString(), this);
		}
		// An error during lookup counts as not displayed.
		if (!this.profilePushState.equals(PushMessages.OFF)) {
			this.profilePushState = PushMessages.OFF;
			getHost().getServerConnection().updateRoutingProfile(this, false);
		}
		return false;
	}

	/////////////////Methods for permission compatibility/////////////////////////

	/**
	 * @see Groupable#getType()
	 */
	@Override
	public PermissionGroup.Type getType() {
		return PermissionGroup.Type.USER;
	}

	/**
	 * @see Groupable#getPermissionGroups()
	 */
	@Override
	public PermissionGroup[] getPermissionGroups() {
		PermissionGroup[] groups = new PermissionGroup[0];
		return permissionGroups.toArray(groups);
	}

	/**
	 * @see Groupable#attachPermissionGroup(PermissionGroup)
	 */
	@Override
	public void attachPermissionGroup(PermissionGroup group) {
		// Only groups whose member type is USER are attached. The caches are cleared only if the
		// group was newly added.
		if (this.getType().equals(group.getType()) && permissionGroups.add(group)) {
			this.groupBitMask = null;
			this.permissionCache = new Hashtable<Permission, Hashtable>();
		}
	}

	/**
	 * @see Groupable#detachPermissionGroup(PermissionGroup)
	 */
	@Override
	public void detachPermissionGroup(PermissionGroup group) {
		if (permissionGroups.remove(group)) {
			group.removeMember(this);
			this.groupBitMask = null;
			this.permissionCache = new Hashtable<Permission, Hashtable>();
		}
	}

	/**
	 * @see Groupable#resetPermissionCache()
	 */
	@Override
	public void resetPermissionCache() {
		// Detaches every group, which clears the bitmask and the permission cache.
		PermissionGroup[] groups = getPermissionGroups();
		for (int i = 0; i < groups.length; i++)
			detachPermissionGroup(groups[i]);
	}

	/**
	 * @see Groupable#getBitMask()
	 */
	@Override
	public int[] getBitMask() {
		if (this.groupBitMask == null) {
			PermissionGroup[] temp = new PermissionGroup[0];
			this.groupBitMask = PermissionManager.getGroupBitMask(permissionGroups.toArray(temp));
		}
		return this.groupBitMask;
	}

	/**
	 * Resets the bitmask when any property of one of the attached permission groups changes
	 */
	@Override
	public void onPermissionsChanged() {
		this.groupBitMask = null;
		this.permissionCache = new Hashtable<Permission, Hashtable>();
	}

	/**
	 * @see Groupable#getMaskCount()
	 */
	@Override
	public int getMaskCount() {
		return this.userId;
	}

	/**
	 * @see Groupable#getPermissionMasks(Permission, PermissionGroup.Type)
	 */
	@Override
	public int[] getPermissionMasks(Permission permission, PermissionGroup.Type type) {

		// The cache maps permission to group type to masks. Entries are computed on first use from
		// the attached groups plus their hierarchies.
		Hashtable typePermissions = this.permissionCache.get(permission);
		if (typePermissions == null) {
			typePermissions = new Hashtable();
			this.permissionCache.put(permission, typePermissions);
		}
		int[] masks = (int[]) typePermissions.get(type);
		if (masks == null) {
			// get all groups directly attached to this peer and cummulate them with the parents
			PermissionGroup[] temp = new PermissionGroup[0];
			temp = permissionGroups.toArray(temp);
			HashSet<PermissionGroup> childSet = new HashSet<PermissionGroup>();
			for (int i = 0; i < temp.length; i++)
				childSet.addAll(temp[i].getSelfAndAncestors());
			PermissionGroup[] sources = new PermissionGroup[childSet.size()];
			childSet.toArray(sources);
			// compute the permission masks with all groups
			masks = PermissionManager.getPermissionBitMask(permission, type, sources);
			// A null result is cached as an empty array, so it is not computed again.
			if (masks == null)
				masks = new int[0];
			typePermissions.put(type, masks);
		}
		return masks;
	}

	/**
	 * Resets the permission mask for a certain permission/type combi when any property of one of the attached permission groups changes
	 *
	 * @param	permission The Permission that has changed
	 * @param	type The Type of Permission that has changed
	 */
	@Override
	public void onPermissionMasksChanged(Permission permission, PermissionGroup.Type type) {
		// Only that one entry is dropped. It is recomputed on the next getPermissionMasks call.
		Hashtable typePermissions = this.permissionCache.get(permission);
		if (typePermissions == null)
			return;
		typePermissions.remove(type);
	}

	/**
	 * The extra information stored for this peer; the phone uses it as its MAC address.
	 */
	public String getMac() {
		return extraInfo;
	}
}
