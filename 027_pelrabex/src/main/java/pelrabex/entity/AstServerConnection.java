/*
 * Keeps an in-memory model of one telephony server connection and keeps it in step with the
 * database and with Asterisk manager events. The model covers peers, channels, queues, agents,
 * hosts, user groups, softkey profiles, pickup groups and bridges. The constructor only builds
 * empty tables and helper threads; run() must then load licences, profiles, groups, routing
 * profiles, hosts, peers, pickup groups, queues, agents and memberships in that order, start one
 * AstManagerClient per host and a display timer, and loop over queued peer events. Manager clients
 * call handleEvent, which applies channel, bridge and queue events at once, hands UI events to
 * worker threads, and queues only peer registration events for the run loop, waking it by
 * interrupting its sleep. Buttons built by buildButton travel through queueButton and pollButton,
 * and the class also acts as GroupMapper and permission listener.
 */
package pelrabex.entity;

import pelrabex.PelraBex;
import pelrabex.entity.buttontypes.PhoneButton;
import pelrabex.entity.buttontypes.PhoneButtonActionUrl;
import pelrabex.entity.buttontypes.PhoneButtonAgent;
import pelrabex.entity.buttontypes.PhoneButtonAgentPaused;
import pelrabex.entity.buttontypes.PhoneButtonCLIP;
import pelrabex.entity.buttontypes.PhoneButtonCLIPExt;
import pelrabex.entity.buttontypes.PhoneButtonCLIPExtOnce;
import pelrabex.entity.buttontypes.PhoneButtonCLIPInt;
import pelrabex.entity.buttontypes.PhoneButtonCLIPIntOnce;
import pelrabex.entity.buttontypes.PhoneButtonCLIR;
import pelrabex.entity.buttontypes.PhoneButtonCLIRExt;
import pelrabex.entity.buttontypes.PhoneButtonCLIRInt;
import pelrabex.entity.buttontypes.PhoneButtonCLIROnce;
import pelrabex.entity.buttontypes.PhoneButtonCallList;
import pelrabex.entity.buttontypes.PhoneButtonDND;
import pelrabex.entity.buttontypes.PhoneButtonDynamicInvite;
import pelrabex.entity.buttontypes.PhoneButtonGroupPickup;
import pelrabex.entity.buttontypes.PhoneButtonInProfile;
import pelrabex.entity.buttontypes.PhoneButtonInvite;
import pelrabex.entity.buttontypes.PhoneButtonPickup;
import pelrabex.entity.buttontypes.PhoneButtonQueue;
import pelrabex.entity.buttontypes.PhoneButtonQueueCallerWaiting;
import pelrabex.entity.buttontypes.PhoneButtonQueueRedirect;
import pelrabex.entity.buttontypes.PhoneButtonQueueRedirectExternal;
import pelrabex.entity.buttontypes.PhoneButtonQueueRedirectInternal;
import pelrabex.entity.buttontypes.PhoneButtonRedirect;
import pelrabex.entity.buttontypes.PhoneButtonType;
import pelrabex.entity.cleanup.ChannelCleaner;
import pelrabex.entity.cleanup.QueueUserUpdater;
import pelrabex.entity.event.AbdEntityEventManager;
import pelrabex.entity.permission.GroupMapper;
import pelrabex.entity.permission.Groupable;
import pelrabex.entity.permission.PermissionGroup;
import pelrabex.entity.permission.PermissionManager;
import pelrabex.entity.permission.event.PGroupEvent;
import pelrabex.entity.permission.event.PGroupEventListener;
import pelrabex.entity.permission.event.PGroupIncludeEvent;
import pelrabex.entity.permission.event.PGroupMemberEvent;
import pelrabex.entity.permission.event.PGroupRemovedEvent;
import pelrabex.entity.permission.event.PSystemEvent;
import pelrabex.entity.permission.event.PermissionEvent;
import pelrabex.entity.phone.PhoneByType;
import pelrabex.entity.profile.PeerProfileSettings;
import pelrabex.entity.profile.Softkey;
import pelrabex.entity.profile.SoftkeyProfile;
import pelrabex.entity.profile.UserGroup;
import pelrabex.entity.state.Clip;
import pelrabex.entity.state.Clir;
import pelrabex.entity.state.Diversion;
import pelrabex.entity.state.QueueDiversion;
import pelrabex.entity.threads.DisplayUpdateTimerTask;
import pelrabex.entity.threads.FileWriterThread;
import pelrabex.entity.threads.InProfileUpdateThread;
import pelrabex.entity.threads.MissedCallUpdateWorker;
import pelrabex.entity.threads.WriterJob;
import pelrabex.entity.userevents.AgentAddedUIEvent;
import pelrabex.entity.userevents.AgentLoginUIEvent;
import pelrabex.entity.userevents.AgentLogoffUIEvent;
import pelrabex.entity.userevents.AgentPausedUIEvent;
import pelrabex.entity.userevents.AgentQueueAddedUIEvent;
import pelrabex.entity.userevents.AgentQueuePenaltyChangedUIEvent;
import pelrabex.entity.userevents.AgentQueueRemovedUIEvent;
import pelrabex.entity.userevents.AgentRemovedUIEvent;
import pelrabex.entity.userevents.AgentUnPausedUIEvent;
import pelrabex.entity.userevents.ChannelMarkDIDUIEvent;
import pelrabex.entity.userevents.ChannelRedirectedUIEvent;
import pelrabex.entity.userevents.DiallogPurgeUIEvent;
import pelrabex.entity.userevents.GroupMemberAddedUIEvent;
import pelrabex.entity.userevents.GroupMemberRemovedUIEvent;
import pelrabex.entity.userevents.InviteButtonErrorUIEvent;
import pelrabex.entity.userevents.InviteButtonOffUIEvent;
import pelrabex.entity.userevents.InviteButtonOnUIEvent;
import pelrabex.entity.userevents.PermissionAddedUIEvent;
import pelrabex.entity.userevents.PermissionGroupAddedUIEvent;
import pelrabex.entity.userevents.PermissionGroupChildAddedUIEvent;
import pelrabex.entity.userevents.PermissionGroupChildRemovedUIEvent;
import pelrabex.entity.userevents.PermissionGroupRemovedUIEvent;
import pelrabex.entity.userevents.PermissionRemovedUIEvent;
import pelrabex.entity.userevents.PickupgroupRemoveUIEvent;
import pelrabex.entity.userevents.PickupgroupUpdateUIEvent;
import pelrabex.entity.userevents.QueueDeletedUIEvent;
import pelrabex.entity.userevents.QueueDiversionUIEvent;
import pelrabex.entity.userevents.QueueLoginUIEvent;
import pelrabex.entity.userevents.QueueLogoffUIEvent;
import pelrabex.entity.userevents.QueueSettingsChangedUIEvent;
import pelrabex.entity.userevents.RoutingProfileChangedUIEvent;
import pelrabex.entity.userevents.RoutingProfileUpdateNameUIEvent;
import pelrabex.entity.userevents.SoftkeyProfileRemoveUIEvent;
import pelrabex.entity.userevents.SoftkeyProfileUpdateUIEvent;
import pelrabex.entity.userevents.UpdateLicensesUIEvent;
import pelrabex.entity.userevents.UserAddUIEvent;
import pelrabex.entity.userevents.UserClipUIEvent;
import pelrabex.entity.userevents.UserClirUIEvent;
import pelrabex.entity.userevents.UserDNDUIEvent;
import pelrabex.entity.userevents.UserDiversionUIEvent;
import pelrabex.entity.userevents.UserKeysetUpdateUIEvent;
import pelrabex.entity.userevents.UserLanguageChangedUIEvent;
import pelrabex.entity.userevents.UserLoginUIEvent;
import pelrabex.entity.userevents.UserLogoffUIEvent;
import pelrabex.entity.userevents.UserMissedcallsUIEvent;
import pelrabex.entity.userevents.UserRemoveUIEvent;
import pelrabex.entity.userevents.UserSettingsChangedUIEvent;
import pelrabex.entity.userevents.UsergroupRemoveUIEvent;
import pelrabex.entity.userevents.UsergroupUpdateUIEvent;
import pelrabex.entity.userevents.UsergroupsUpdateAllUIEvent;
import pelrabex.entity.userevents.xtelsio.CtiCFEvent;
import pelrabex.entity.userevents.xtelsio.CtiDNDEvent;
import pelrabex.entity.worker.AddQueueInfosWorker;
import pelrabex.entity.worker.AddQueueMemberWorker;
import pelrabex.entity.worker.AgentQueueAddedWorker;
import pelrabex.entity.worker.AgentQueueMovedWorker;
import pelrabex.entity.worker.AgentQueueRemovedWorker;
import pelrabex.entity.worker.ClipUpdateWorker;
import pelrabex.entity.worker.ClirUpdateWorker;
import pelrabex.entity.worker.DNDUpdateWorker;
import pelrabex.entity.worker.DiversionUpdateWorker;
import pelrabex.entity.worker.OriginateCFWorker;
import pelrabex.entity.worker.OriginateDNDWorker;
import pelrabex.entity.worker.PickupgroupRemoveWorker;
import pelrabex.entity.worker.PickupgroupUpdateWorker;
import pelrabex.entity.worker.QueueDiversionUpdateWorker;
import pelrabex.entity.worker.RemoveQueueMemberWorker;
import pelrabex.entity.worker.SoftkeyProfileRemoveWorker;
import pelrabex.entity.worker.SoftkeyProfileUpdateWorker;
import pelrabex.entity.worker.UserAddWorker;
import pelrabex.entity.worker.UserKeysetUpdateWorker;
import pelrabex.entity.worker.UserLanguageUpdateWorker;
import pelrabex.entity.worker.UserLoginWorker;
import pelrabex.entity.worker.UserLogoutWorker;
import pelrabex.entity.worker.UserRemoveWorker;
import pelrabex.entity.worker.UsergroupRemoveWorker;
import pelrabex.entity.worker.UsergroupUpdateWorker;
import pelrabex.entity.worker.UsergroupsUdpateAllWorker;
import pelrabex.entity.worker.WorkerTask;
import pelrabex.license.LicenseManager;
import pelrabex.license.LicenseManagerInitException;
import pelrabex.license.type.License;
import pelrabex.util.LOGGER;
import pelrabex.util.NotifyPhone;
import pelrabex.util.trees.MPTT;
import pelrabex.util.trees.Node;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Timer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.asteriskjava.manager.event.AgentCompleteEvent;
import org.asteriskjava.manager.event.BridgeCreateEvent;
import org.asteriskjava.manager.event.BridgeDestroyEvent;
import org.asteriskjava.manager.event.BridgeEnterEvent;
import org.asteriskjava.manager.event.BridgeLeaveEvent;
import org.asteriskjava.manager.event.ConnectEvent;
import org.asteriskjava.manager.event.DialEvent;
import org.asteriskjava.manager.event.HangupEvent;
import org.asteriskjava.manager.event.ManagerEvent;
import org.asteriskjava.manager.event.MasqueradeEvent;
import org.asteriskjava.manager.event.NewCallerIdEvent;
import org.asteriskjava.manager.event.NewChannelEvent;
import org.asteriskjava.manager.event.NewStateEvent;
import org.asteriskjava.manager.event.PeerEntryEvent;
import org.asteriskjava.manager.event.PeerStatusEvent;
import org.asteriskjava.manager.event.QueueCallerAbandonEvent;
import org.asteriskjava.manager.event.QueueCallerJoinEvent;
import org.asteriskjava.manager.event.QueueCallerLeaveEvent;
import org.asteriskjava.manager.event.QueueEntryEvent;
import org.asteriskjava.manager.event.QueueEvent;
import org.asteriskjava.manager.event.QueueMemberPausedEvent;
import org.asteriskjava.manager.event.QueueParamsEvent;
import org.asteriskjava.manager.event.QueueSummaryEvent;
import org.asteriskjava.manager.event.RenameEvent;
import org.asteriskjava.manager.event.StatusEvent;

/**
 * The main server-wrapper class for the daemon. It provides connection
 * to the database and the manager-services of the asterisk server
 *
 */
public class AstServerConnection extends Thread implements GroupMapper, PGroupEventListener {

    /**
     * The Name of the server
     */
    private String serverName;
    private String managerLogin;
    private String managerDomain;
    private String managerToken;
    /**
     * The user to login into the manager socket of Asterisk
     */
    private String managerUser;
    /**
     * The password to login into the manager socket of Asterisk
     */
    private String managerPassword;
    private String managerSecret;
    /**
     * The port to connect to to the manager of Asterisk
     */
    private int managerPort;

    /**
     * Are we starting up?
     */
    private boolean startingUp = true;

    private boolean pollingEnabled = true;
    /**
     * We need to work
     */
    private boolean running = true;
    /**
     * And the own thread for the server, so we can kill it from outside
     */
    private Thread serverThread;
    /**
     * The link to the PelraBex object
     */
    private PelraBex buttond;
    /**
     * Calendar of the time to run the cleaner
     */
    private Calendar cleanupTime = null;
    /**
     * Here we save the active worker to clean
     */
    private HashSet<ChannelCleaner> channelCleaners;
    /**
     * And the time the last one has run.
     */
    private Calendar lastCleanupTime = null;
    /**
     * That queue we push the received ManagerEvents to
     */
    private LinkedList<ManagerEvent> eventQueue;
    /**
     * Hashtable with host-objects in the System
     */
    private Hashtable<Integer, AsteriskHost> hosts;
    /**
     * Vector with managerclients in the System
     */
    private Vector<AstManagerClient> managerClients;
    /**
     * Hashtable with Agent-Objects by number
     */
    private Hashtable<String, AstAgent> agentsByNumber;
    /**
     * Hashtable with Agent-Objects by id
     */
    private Hashtable<Integer, AstAgent> agentsById;
    /**
     * Hashtable with Queue-Objects by name
     */
    private Hashtable<String, AstQueue> queuesByName;
    /**
     * Hashtable with Queue-Objects by id
     */
    private Hashtable<Integer, AstQueue> queuesById;
    /**
     * Hashtable with Usergroup-Objects
     */
    private Hashtable<Integer, UserGroup> userGroups;
    /**
     * Hashtable with Softkeyprofiles-Objects
     */
    private Hashtable<Integer, SoftkeyProfile> softkeyProfiles;

    /**
     * A list for channels. Index is the uid.
     */
    private Hashtable<String, AstChannel> channelsByUid = new Hashtable<String, AstChannel>();

    /**
     * Here we store all PeerObjects we have in the system
     */
    private Hashtable<String, AstPeer> peersByName = new Hashtable<String, AstPeer>();
    /**
     * Here we store all PeerObjects we have in the system using its dbId
     */
    private Hashtable<Integer, AstPeer> peersById = new Hashtable<Integer, AstPeer>();

    /**
     * Here we store all PickupGroups we have in the system
     */
    private Hashtable<Integer, PickupGroup> pickupGroups = new Hashtable<Integer, PickupGroup>();

    /**
     * The pattern of a sip-channel.
     */
    private Pattern sipChannelPattern = Pattern.compile("^SIP/(\\d+)-\\p{Alnum}{8}$");


    /**
     * The pattern of a sip-channel of a peer
     */
    private Pattern sipPeerPattern = Pattern.compile("^SIP/(\\d+.+)$");
    /**
     * The pattern of a zombie-channel
     */
    private Pattern zombieChannelPattern = Pattern.compile("^(SIP/\\d+-\\p{Alnum}{8})<ZOMBIE>$");
    /**
     * The pattern of a masquerade-channel
     */
    private Pattern masqChannelPattern = Pattern.compile("^(SIP/\\d+-\\p{Alnum}{8})<MASQ>$");
    /**
     * The pattern of an IP Address
     */
    private Pattern ipAddressPattern = Pattern.compile("^\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}$");
    
    /**
     * Captures a dotted IPv4 host and its port from "host:port" text as groups 1 and 2, for
     * example "a.b.c.d:5060" gives the host part and "5060".
     */
    private String ipv4AddressRegex = "(\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}):(\\d+)";
    /**
     * Captures a bracketed IPv6 host and its port; once joined after the IPv4 form in
     * addressPattern its groups become 3 and 4, which is why processPeerEvent tests group 1 first
     * and only then group 3.
     */
    private String ipv6AddressRegex = "\\[([a-zA-Z0-9:]+)\\]:(\\d+)";

    /**
     * Patterns for various thing
     */
    private Pattern addressPattern = Pattern.compile(ipv4AddressRegex + '|' + ipv6AddressRegex);
    /**
     * Recognises extensions of the form "INVITE:" followed by digits, '#' or '*'; buildButton
     * turns such an INVITE button into a DYNINVITE button whose extension is the captured part.
     */
    Pattern inviteNumberPattern = Pattern.compile("^INVITE:([0-9#\\*]+)$");
    /**
     * Digit-only strings; buildButton uses it to turn a PICKUP target that is numeric but not a
     * known peer into an INVITE button instead.
     */
    Pattern numericPattern = Pattern.compile("^\\d+$");
    /**
     * The timer for regular display updates
     */
    private Timer displayTimer;
    /**
     * The interval in which the display should be updated. Default is 3000 ms
     */
    private int displayUpdateInterval = 3000;
    /**
     * The id of the default profile for peers
     */
    private Integer defaultProfileId;
    /**
     * The queue of button-objects to write to display
     */
    private final LinkedList<PhoneButton> buttonQueue = new LinkedList<PhoneButton>();
    /**
     * Notifier threads; the constructor adds one, run() starts every entry and shutdown() stops
     * every entry.
     */
    private HashSet<Notifier> notifiers;
    /**
     * Thread group of the notifiers; queueButton interrupts the whole group after each queued
     * button so the notifiers notice new work.
     */
    private ThreadGroup notifierGroup;
    /**
     * Worker fed with all peers by updateMissedCalls; started by run() and stopped by shutdown().
     */
    private MissedCallUpdateWorker missedCallWorker;
    /**
     * Writer thread for WriterJob objects; addWriterJob replaces it with a new thread when it is
     * missing or no longer alive while the connection is still running.
     */
    private FileWriterThread fileWriter;

    /**
     * Settings handed to the constructor; some values are copied into fields there, while getters
     * such as getPhoneServerUrl or isPushEnabled read them from this object on every call.
     */
    AstConnectionSetting settings;
    /**
     * Created in the constructor; loadLicenses asks it for the core and call-center licences.
     */
    private LicenseManager licenseManager;
    /**
     * Null when no core licence is available; hasCoreLicense and isLicensed both answer by testing
     * only this field.
     */
    private License coreLicense;
    /**
     * Only looked up while a core licence exists; without one it is forced to null by
     * loadLicenses.
     */
    private License callCenterLicense;
    /**
     * Holds inbound routing profile names, the active mode and the PhoneButtonInProfile buttons
     * registered through buildButton.
     */
    private RoutingProfileManager routingProfiles;
    /**
     * The bridges by their unique id
     */
    private final HashMap<String, AstBridge> bridges;
    /**
     * Taken from the PelraBex object in the constructor; addAgent and loginAgent announce agent
     * changes through it.
     */
    private AbdEntityEventManager eventManager;

    /**
     * Stores the settings and creates the helper objects for that server
     *
     * @brief The constructor
     * @param settings The settings for connecting to the manager
     */
    public AstServerConnection(PelraBex buttond, AstConnectionSetting settings, boolean autoStart) throws LicenseManagerInitException {
        // The licence manager is built first, so a failure here aborts construction with
        // LicenseManagerInitException before any thread or table exists; the cause survives only
        // as text in the message.
        try {
            this.licenseManager = new LicenseManager(buttond);
        } catch (Exception ex) {
            throw new LicenseManagerInitException("Failed to initialise license manager: " + ex.toString());
        }

        // bridges is final and must be assigned in the constructor; the bridge helpers below guard
        // it with its own monitor.
        this.bridges = new HashMap<String, AstBridge>();

        this.settings = settings;
        this.setName("AstServerConnection");
        notifiers = new HashSet<Notifier>();
        this.notifierGroup = new ThreadGroup("Notifiers");
        // The single notifier is placed in notifierGroup so that queueButton can wake it through a
        // group interrupt.
        Notifier notifier = new Notifier(notifierGroup, "Notifier A", this);
        notifiers.add(notifier);
        missedCallWorker = new MissedCallUpdateWorker("MissedCallWorker", this);
        fileWriter = new FileWriterThread(this);
        channelCleaners = new HashSet<ChannelCleaner>();
        hosts = new Hashtable<Integer, AsteriskHost>();
        this.buttond = buttond;
        // wakeUp and shutdown act on serverThread, which is this same object, so interrupting it
        // cuts the sleep of the run loop short.
        serverThread = this;
        serverName = settings.getName();
        // The rotate delay from the settings replaces the 3000 ms default and becomes the period
        // of the display timer scheduled in run().
        this.displayUpdateInterval = settings.getRotateDelay();
        managerPort = settings.getAsteriskPort();
        managerUser = settings.getUsername();
        managerPassword = settings.getPassword();
        managerClients = new Vector<AstManagerClient>();
        agentsByNumber = new Hashtable<String, AstAgent>();
        agentsById = new Hashtable<Integer, AstAgent>();


        queuesByName = new Hashtable<String, AstQueue>();
        queuesById = new Hashtable<Integer, AstQueue>();
        eventQueue = new LinkedList<ManagerEvent>();
        softkeyProfiles = new Hashtable<Integer, SoftkeyProfile>();
        userGroups = new Hashtable<Integer, UserGroup>();
        // The restrict-host id from the settings becomes the default profile id that addPeerOnHost
        // hands to every new AstPeer.
        this.defaultProfileId = settings.getRestrictHostId();
        // buttond must be non-null here, since its event manager is read during construction.
        this.eventManager = buttond.getEventManager();
        this.routingProfiles = new RoutingProfileManager();
    }

    public String getServerName() {

        return serverName;
    }

    /**
     * Reads the name from the settings on every call, while getServerName returns the copy stored
     * when the object was built.
     */
    public String getConnectionName() {
        return settings.getName();
    }

    public Integer getDefaultProfileId() {

        return defaultProfileId;
    }

    public void activatePeers() {
        // The peers are copied into an array first, so each forced display refresh runs over a
        // snapshot and not over the live Hashtable that other threads may change.
        AstPeer[] Peers = new AstPeer[peersByName.size()];
        
        peersByName.values().toArray(Peers);
        for (AstPeer Peer : Peers) {
            if (Peer != null) {
                Peer.refreshDisplay(true);
            }
        }
        
    }

    /**
     * A frontend for forwarding messages to other methods according to the
     * event
     *
     * @brief Handles ManagerEvents for the Peer
     * @param event The Event to handle
     * @param managerClient The Thread, that has received that event
     */
    public void handleEvent(ManagerEvent event, AstManagerClient managerClient) {
        // Once shutdown() has cleared running, every further event is dropped here.
        if (!running) {
            return;
        }
        // Peer list entries are only queued for SIP peers whose object name is all digits; all
        // others are ignored.
        if (event instanceof PeerEntryEvent) {
            LOGGER.out(8, this.serverName + ": PeerEntryEvent received", this);
            // Compiled anew for each event; it accepts the same digit-only names as
            // numericPattern.
            Pattern Pat = Pattern.compile("^\\d+$");
            PeerEntryEvent peerevent = (PeerEntryEvent) event;
            if (peerevent.getChannelType().equals("SIP") && Pat.matcher(peerevent.getObjectName()).matches()) {
                synchronized (eventQueue) {
                    eventQueue.add(event);
                }
                // Interrupting the server thread wakes a sleeping run loop so the event is
                // processed at once rather than after up to five seconds.
                this.wakeUp();
            }
        } else if (event instanceof PeerStatusEvent) {
            LOGGER.out(8, this.serverName + ": PeerStatusEvent received", this);
            PeerStatusEvent peerevent = (PeerStatusEvent) event;
            // Only peer names of the form SIP/ followed by a digit and more text are considered;
            // the rest of the name after "SIP/" is what processPeerEvent later uses as peer name.
            Matcher Mat = sipPeerPattern.matcher(peerevent.getPeer());
            if (Mat.matches()) {
                String status = peerevent.getPeerStatus();
                // A reachable or registered peer is only queued when the event carries an address,
                // because processPeerEvent takes ip and port from it; every other status is queued
                // so the peer can be set offline.
                if (status.equals("Reachable") || status.equals("Registered")) {
                    if (peerevent.getAddress() != null) {
                        synchronized (eventQueue) {
                            eventQueue.add(peerevent);
                        }
                        this.wakeUp();
                    }
                } else {
                    synchronized (eventQueue) {
                        eventQueue.add(peerevent);
                    }
                    this.wakeUp();
                }
            }

        } else if (event instanceof StatusEvent) {
            LOGGER.out(8, this.serverName + " : StatusEvent received", this);
            StatusEvent ase = (StatusEvent) event;
            // Status replies answer requestStatus; the final true routes the channel to
            // addChannel, so known channels are updated and unknown ones created.
            this.processChannelStatus(ase.getChannel(), ase.getUniqueId(), managerClient, ase.getChannelStateDesc(), ase.getCallerIdNum(), ase.getCallerIdName(), null, null, null, true);
        } else if (event instanceof NewChannelEvent) {
            NewChannelEvent db = (NewChannelEvent) event;
            LOGGER.out(8, this.serverName + " : NewChannelEvent: " + db.getChannelStateDesc(), this);
            // New channels also pass their dialled extension, which addChannel stores as context
            // when it creates the channel object.
            this.processChannelStatus(db.getChannel(), db.getUniqueId(), managerClient, db.getChannelStateDesc(), db.getCallerIdNum(), db.getCallerIdName(), db.getExten(), null, null, true);
            
        } else if (event instanceof DialEvent) {
            DialEvent db = (DialEvent) event;
            LOGGER.out(8, this.serverName + " : DialEvent: " + db.getChannel() + " calls " + db.getDestination(), this);
            // Registers the called leg as a channel of its own, with the caller's number and name
            // stored on it as connected line.
            if (db.getDestination() != null) {
                //Thats for the main call
                this.processChannelStatus(db.getDestination(), db.getDestUniqueId(), managerClient, db.getDestChannelStateDesc(), null, null,null,db.getCallerIdNum(), db.getCallerIdName(), true);
            }
            //We use that information to connect the legs
            if (db.getDestUniqueId() != null && db.getDestUniqueId().length() > 0) {
                // Linking needs both legs already present in channelsByUid; if either uid is empty
                // or unknown the event ends here without a link.
                AstChannel destination = channelsByUid.get(db.getDestUniqueId());
                if (destination == null) {
                    return; //should not happen
                }
                if (db.getUniqueId() == null || db.getUniqueId().length() <= 0) {
                    return; //should not happen
                }
                AstChannel source = channelsByUid.get(db.getUniqueId());
                if (source == null) {
                    return; //should not happen
                }
                // The called leg is linked to the calling leg, not the other way round.
                destination.setLinkedChannel(source);
            }
            
        } else if (event instanceof NewStateEvent) {
            LOGGER.out(8, this.serverName + " : NewStateEvent", this);
            NewStateEvent nse = (NewStateEvent) event;
            // State changes also carry connected-line number and name, which addChannel applies to
            // the existing or new channel.
            this.processChannelStatus(nse.getChannel(), nse.getUniqueId(), managerClient, nse.getChannelStateDesc(), nse.getCallerIdNum(), nse.getCallerIdName(), null, nse.getConnectedLineNum(), nse.getConnectedLineName(), true);
        } else if (event instanceof MasqueradeEvent) {
            LOGGER.out(8, this.serverName + " : MasqueradeEvent", this);
            MasqueradeEvent me = (MasqueradeEvent) event;
            // No uid is passed, so processChannelStatus has to find the channel named by
            // getOriginal through its peer's channel table; the clone's state is then applied to
            // it.
            this.processChannelStatus(me.getOriginal(), null, managerClient, me.getCloneStateDesc(), null, null, null, null, null, true);            
        } else if (event instanceof BridgeCreateEvent) {
            LOGGER.out(8, this.serverName + " : BridgeCreateEvent", this);
            // Bridge ids are tracked in bridges; creating an id that is already known is ignored
            // by createBridge.
            createBridge(((BridgeCreateEvent)event).getBridgeUniqueId());
        } else if (event instanceof BridgeDestroyEvent) {
            LOGGER.out(8, this.serverName + " : BridgeDestroyEvent", this);
            // destroyBridge removes the bridge and closes it; unknown ids are ignored.
            destroyBridge(((BridgeDestroyEvent)event).getBridgeUniqueId());
        } else if (event instanceof BridgeEnterEvent) {
            LOGGER.out(8, this.serverName + " : BridgeEnterEvent", this);
            BridgeEnterEvent bee = (BridgeEnterEvent)event;
            // Joins the channel to the bridge only when both the channel uid and the bridge id are
            // known.
            enterBridge(bee.getBridgeUniqueId(), bee.getUniqueId());
        } else if (event instanceof BridgeLeaveEvent) {
            LOGGER.out(8, this.serverName + " : BridgeEnterEvent", this);
            BridgeLeaveEvent ble = (BridgeLeaveEvent)event;
            // Takes the channel out of the bridge only when both the channel uid and the bridge id
            // are known.
            leaveBridge(ble.getBridgeUniqueId(), ble.getUniqueId());
        } else if (event instanceof HangupEvent) {
            LOGGER.out(8, this.serverName + " : HangupEvent", this);
            HangupEvent he = (HangupEvent) event;
            // Hangups always carry state "Down" and create=false, which makes processChannelStatus
            // remove the channel.
            this.processChannelStatus(he.getChannel(), he.getUniqueId(), managerClient, "Down", he.getCallerIdNum(), he.getCallerIdName(), null, null, null, false);
        } else if (event instanceof RenameEvent) {
            LOGGER.out(8, this.serverName + " : RenameEvent", this);
            RenameEvent re = (RenameEvent) event;
            // The channel is found by uid, so renameChannel works even when the old name is no
            // longer useful for lookups.
            this.renameChannel(re.getChannel(), re.getNewname(), re.getUniqueId());
        } else if (event instanceof NewCallerIdEvent) {
            LOGGER.out(8, this.serverName + " NewCallerIdEvent", this);
            NewCallerIdEvent nee = (NewCallerIdEvent) event;
            String uid = nee.getUniqueId();
            // Events without a uid cannot be matched to a channel and end here after a log line.
            if (uid == null || uid.length() <= 0) {
                LOGGER.out(5, this.serverName + " Channel without uid", this);
                return;
            }
            AstChannel c = channelsByUid.get(uid);
            if (c == null) {
                LOGGER.out(8, this.serverName + " No channel with uid " + uid + " found", this);
            }
            c.setCallerIds(nee.getCallerIdNum(), nee.getCallerIdName());
            AstPeer peer = c.getPeer();
            // The display is only refreshed for peers that have an agent, since the new caller id
            // is only shown there.
            if (peer != null && peer.getAgent() != null) {
                peer.refreshDisplay(false);
            }
            LOGGER.out(8, "Updated callerid of channel " + c.getName() + " ( " + c.getUniqueId() + ")\n"
                    + " to " + "\"" + c.getCallerName() + "\" <" + c.getCallerId() + ">", this);
        } else if (event instanceof QueueParamsEvent) {
            QueueParamsEvent qpe = (QueueParamsEvent) event;
            // Unknown queues are created on the fly, which also starts a worker that fills in
            // their database details.
            AstQueue queue = queuesByName.get(qpe.getQueue());
            if (queue == null) {
                queue = getOrCreateQueue(qpe.getQueue());
            }
            // Calls becomes the waiting count, and Max is stored as the queue priority; listeners
            // are then told without a specific entry.
            Integer nc = qpe.getCalls();
            if (nc != null) {
                queue.setWaiting(nc.intValue());
            }
            if (qpe.getMax() != null) {
                queue.setPriority(qpe.getMax());
            }
            queue.fireEvent(false, null);
        } else if (event instanceof QueueEntryEvent) {
            QueueEntryEvent qee = (QueueEntryEvent) event;
            // Queue entries rebuild callers already waiting; unlike QueueCallerJoinEvent, neither
            // the waiting count is set nor a listener event fired.
            if (qee.getQueue() == null || qee.getChannel() == null) {
                return; //should not be possible, but anyways
            }
            AstQueue queue = getQueue(qee.getQueue());
            if (queue == null) { //should also not be possible
                return;
            }
            AstChannel c = channelsByUid.get(qee.getUniqueId());
            if (c == null) {
                return; //should not happen
            }
            Calendar now = Calendar.getInstance();

            // Wait is the number of seconds already spent in the queue; a missing value counts as
            // 0.
            Long wait = qee.getWait();
            int secondsWaiting = 0;
            if (wait != null) {
                secondsWaiting = wait.intValue();
            }
            // Going back by the wait gives the join time, for example a caller who has waited 45 s
            // gets now minus 45 s as entry time.
            now.add(Calendar.SECOND, -1 * secondsWaiting); //go back to the time the caller entered

            QueueEntry entry = new QueueEntry(c, queue, now);
            entry.setCallerId(qee.getCallerIdNum());
            entry.setCallerIdName(qee.getCallerIdName());
            // The entry is placed at the position Asterisk reports for it.
            queue.addEntry(entry, qee.getPosition());

        } else if (event instanceof AgentCompleteEvent) {
            // With nobody support on, wrap-up handling is skipped entirely.
            if (settings.isNobodyEnabled()) {
                return;
            }
            AgentCompleteEvent ace = (AgentCompleteEvent) event;
            String membername = ace.getMemberName();
            // The member name must read SIP/ followed by the peer name; the captured part is
            // looked up directly as a peer.
            Matcher MemberMatch = sipPeerPattern.matcher(membername);
            if (!MemberMatch.matches()) {
                return; //not a sip-channel
            }
            String memberid = MemberMatch.group(1);
            String queuename = ace.getQueue();

            // Queue names of one character or less, and missing ones, are rejected.
            if (queuename == null || queuename.length() <= 1) {
                return; //that is not the queuename
            }
            AstPeer peer = getPeer(memberid); //Only for SIP-Clients
            if (peer == null) {
                return;
            }
            AstQueue queue = getQueue(queuename);
            if (queue == null) {
                return;
            }
            // Only reached when peer and queue are both loaded; the peer then runs its wrap-up for
            // that queue.
            peer.handleQueueWrapup(queue);


        } else if (event instanceof QueueEvent) {
            // The join, leave and abandon events share the QueueEvent base class and are told
            // apart here; other QueueEvent subtypes fall through with no effect.
            if (event instanceof QueueCallerJoinEvent) {
                QueueCallerJoinEvent qce = (QueueCallerJoinEvent) event;
                if (qce.getQueue() == null || qce.getChannel() == null) {
                    return; //should not be possible, but anyways
                }
                AstQueue queue = getQueue(qce.getQueue());
                if (queue == null) { //should also not be possible
                    return;
                }
                // The count from the event replaces the waiting count before the entry is added.
                if (qce.getCount() != null) {
                    queue.setWaiting(qce.getCount().intValue());
                }
                AstChannel c = channelsByUid.get(qce.getUniqueId());
                if (c == null) {
                    return; //should not happen
                }
                // A joining caller gets the current time as entry time, since it has not waited
                // yet.
                QueueEntry entry = new QueueEntry(c, queue, Calendar.getInstance());
                entry.setCallerId(qce.getCallerIdNum());
                entry.setCallerIdName(qce.getCallerIdName());
                queue.addEntry(entry, qce.getPosition());
                // The new entry is passed on so listeners can react to this particular caller.
                queue.fireEvent(false, entry);
            } else if (event instanceof QueueCallerLeaveEvent) {
                QueueCallerLeaveEvent qce = (QueueCallerLeaveEvent) event;
                if (qce.getQueue() == null || qce.getChannel() == null) {
                    return; //should not be possible, but anyways
                }
                AstQueue queue = getQueue(qce.getQueue());
                if (queue == null) { //should also not be possible
                    return;
                }
                if (qce.getCount() != null) {
                    queue.setWaiting(qce.getCount().intValue());
                }
                // A caller whose channel is not in channelsByUid cannot be removed from the queue.
                AstChannel c = channelsByUid.get(qce.getUniqueId());
                if (c == null) {
                    return; //should not happen
                }
                // removeLeft returns the entry it took out, which listeners receive with the
                // abandoned flag false.
                queue.fireEvent(false, queue.removeLeft(c));
            } else if (event instanceof QueueCallerAbandonEvent) {
                QueueCallerAbandonEvent qae = (QueueCallerAbandonEvent) event;
                if (qae.getQueue() == null || qae.getChannel() == null) {
                    return; //should not be possible, but anyways
                }
                AstQueue queue = getQueue(qae.getQueue());
                if (queue == null) { //should also not be possible
                    return;
                }
                // Abandoned calls do not update the waiting count here; only the entry is removed.
                AstChannel c = channelsByUid.get(qae.getUniqueId());
                if (c == null) {
                    return; //should not happen
                }
                // The first argument true marks the entry passed on as abandoned.
                queue.fireEvent(true, queue.abandonEntry(c));
            }
        } else if (event instanceof QueueSummaryEvent) {
            QueueSummaryEvent qse = (QueueSummaryEvent) event;
            // Summary events create unknown queues on the fly, like QueueParamsEvent.
            LOGGER.out(6, ": got a QueueSummaryEvent for  Queue " + qse.getQueue(), this);
            String queuename = qse.getQueue();
            if (queuename == null) {
                return;
            }
            Integer holdtime = qse.getHoldTime();
            Integer talktime = qse.getTalkTime();
            AstQueue queue = getQueue(queuename);
            if (queue == null) {
                queue = getOrCreateQueue(qse.getQueue());
            }
            queue.setWaiting(qse.getCallers().intValue());
            // Hold time becomes the queue's max length and talk time its service level, but only
            // when both are present.
            if (holdtime != null && talktime != null) {
                queue.setMaxLength(Integer.valueOf(holdtime.intValue()));
                queue.setServiceLevel(Integer.valueOf(talktime.intValue()));
            }
            queue.fireEvent(false, null);

        } else if (event instanceof QueueMemberPausedEvent) {
            QueueMemberPausedEvent qmpe = (QueueMemberPausedEvent) event;
            LOGGER.out(5, ": got a QueueMember pause/unpaused event for " + qmpe.getMemberName(), this);
            // The peer name captured from SIP/<name> is used; setAgentPaused ignores peers that
            // have no agent, and non-SIP members are ignored here.
            Matcher MemberMatch = sipPeerPattern.matcher(qmpe.getMemberName());
            if (MemberMatch.matches()) {
                if (qmpe.getPaused()) {
                    this.setAgentPaused(MemberMatch.group(1), true, qmpe.getReason(), qmpe.getQueue());
                    LOGGER.out(5, ": Agent " + MemberMatch.group(1) + " paused (by asterisk): " + qmpe.getReason(), this);
                } else {
                    this.setAgentPaused(MemberMatch.group(1), false, qmpe.getReason(), qmpe.getQueue());
                    LOGGER.out(5, ": Agent " + MemberMatch.group(1) + " unpaused ((by asterisk): " + qmpe.getReason(), this);
                }
            }
        } else if (event instanceof QueueDiversionUIEvent) {
            //Create new Worker for that
            QueueDiversionUIEvent qdue = (QueueDiversionUIEvent) event;
            // A queue diversion change is handled on its own worker thread; handleEvent returns
            // without waiting for it.
            if (qdue.getQueue() != null) {
                new QueueDiversionUpdateWorker(qdue, this).start();
                LOGGER.out(5, ": Queue " + qdue.getQueue() + " diversion update UI received", this);
            }
        } else if (event instanceof AgentLoginUIEvent) {
            AgentLoginUIEvent alie = (AgentLoginUIEvent) event;
            // Both agent number and user name must be present; loginAgent then attaches the agent
            // to that user's peer.
            if (alie.getAgent() == null || alie.getUser() == null) {
                return;
            }
            loginAgent(alie.getAgent(), alie.getUser());
            LOGGER.out(5, ": Agent " + alie.getAgent() + " logged in on user " + alie.getUser(), this);



        } else if (event instanceof AgentLogoffUIEvent) {
            //local data update
            AgentLogoffUIEvent aloge = (AgentLogoffUIEvent) event;
            // Only the agent number is needed; logoffAgent logs the agent out asynchronously.
            if (aloge.getAgent() == null) {
                return;
            }
            logoffAgent(aloge.getAgent());
            LOGGER.out(5, ": Agent " + aloge.getAgent() + " logged off", this);

        } else if (event instanceof AgentPausedUIEvent) {
            //local data update
            AgentPausedUIEvent apue = (AgentPausedUIEvent) event;
            // UI pauses pass no queue name, unlike pauses reported by Asterisk.
            if (apue.getAgent() == null) {
                return;
            }
            this.setAgentPaused(apue.getAgent(), true, apue.getReason(), null);
            LOGGER.out(5, ": Agent " + apue.getAgent() + " paused", this);

        } else if (event instanceof AgentUnPausedUIEvent) {
            //local data update
            AgentUnPausedUIEvent auue = (AgentUnPausedUIEvent) event;
            if (auue.getAgent() == null) {
                return;
            }
            this.setAgentPaused(auue.getAgent(), false, auue.getReason(), null);
            LOGGER.out(5, ": Agent " + auue.getAgent() + " unpaused", this);

        } else if (event instanceof InviteButtonOnUIEvent) {
            //Forward that to user
            InviteButtonOnUIEvent iboue = (InviteButtonOnUIEvent) event;
            // Invite on, off and error events map to button states 1, 0 and 5, the same values
            // setInviteState uses for its text states.
            if (iboue.getUser() == null) {
                return;
            }
            AstPeer peer = peersByName.get(iboue.getUser());
            if (peer == null) {
                return;
            }
            // A missing extension is passed on as an empty string rather than null.
            String extension = "";
            String identifier = null;

            if (iboue.getId() == null) {
                return; //otherwise we would create "dangling buttons"
            }
            identifier = iboue.getId();
            if (iboue.getExtension() != null) {
                extension = iboue.getExtension();
            }
            // The send queue this is passed, so the changed invite button is pushed to the phone;
            // restoring from the database passes null instead.
            peer.updateDynamicInvites(identifier, extension, 1, this);
            LOGGER.out(5, ": User " + iboue.getUser() + " invite On: " + iboue.getExtension(), this);

        } else if (event instanceof InviteButtonOffUIEvent) {
            //Forward that to user
            InviteButtonOffUIEvent iboue = (InviteButtonOffUIEvent) event;
            if (iboue.getUser() == null) {
                return;
            }
            AstPeer peer = peersByName.get(iboue.getUser());
            if (peer == null) {
                return;
            }
            String extension = "";
            String identifier = null;

            if (iboue.getId() == null) {
                return; //otherwise we would create "dangling buttons"
            }
            identifier = iboue.getId();
            if (iboue.getExtension() != null) {
                extension = iboue.getExtension();
            }
            // State 0 switches the dynamic invite button identified by the id off.
            peer.updateDynamicInvites(identifier, extension, 0, this);
            LOGGER.out(5, ": User " + iboue.getUser() + " invite Off: " + iboue.getExtension(), this);

        } else if (event instanceof InviteButtonErrorUIEvent) {
            //Forward that to user
            InviteButtonErrorUIEvent iboue = (InviteButtonErrorUIEvent) event;
            if (iboue.getUser() == null) {
                return;
            }
            AstPeer peer = peersByName.get(iboue.getUser());
            if (peer == null) {
                return;
            }
            String extension = "";
            String identifier = null;

            if (iboue.getId() == null) {
                return; //otherwise we would create "dangling buttons"
            }
            identifier = iboue.getId();
            if (iboue.getExtension() != null) {
                extension = iboue.getExtension();
            }
            // State 5 marks the dynamic invite button as in error.
            peer.updateDynamicInvites(identifier, extension, 5, this);
            LOGGER.out(5, ": User " + iboue.getUser() + " invite Error: " + iboue.getExtension() + " Id:" + iboue.getId(), this);

        } else if (event instanceof QueueLoginUIEvent) {
            QueueLoginUIEvent qlie = (QueueLoginUIEvent) event;
            // User and queue must both be present; the membership change runs on its own worker
            // thread.
            if (qlie.getUser() == null || qlie.getQueue() == null) {
                return;
            }
            // The worker receives names only and resolves peer and queue itself.
            new AddQueueMemberWorker(qlie.getUser(), qlie.getQueue(), this).start();
            LOGGER.out(5, ": Queue " + qlie.getQueue() + "logged in on user " + qlie.getUser(), this);

        } else if (event instanceof QueueLogoffUIEvent) {
            QueueLogoffUIEvent qloge = (QueueLogoffUIEvent) event;
            if (qloge.getUser() == null || qloge.getQueue() == null) {
                return;
            }
            // Removal also runs on a worker thread and takes names only.
            new RemoveQueueMemberWorker(qloge.getUser(), qloge.getQueue(), this).start();
            LOGGER.out(5, ": Queue " + qloge.getQueue() + " logged off on user " + qloge.getUser(), this);

        } else if (event instanceof AgentAddedUIEvent) {
            AgentAddedUIEvent aae = (AgentAddedUIEvent) event;
            if (aae == null) {
                return;
            }
            // The UI event is checked step by step before an agent is created; every failure is
            // logged and drops the event.
            String sId = aae.getId();
            String sNumber = aae.getAgent();
            String lastname = aae.getLastname();
            String firstname = aae.getFirstname();
            //Check if the id was sent
            if (sId == null) {
                LOGGER.out(3, "New agent does not have a Id", this);
                return;
            }
            // The id must parse as an integer, for example "12" gives 12 while "12a" ends here.
            Integer id = null;
            try {
                id = Integer.parseInt(sId);
            } catch (NumberFormatException ex) {
                LOGGER.out(3, "New Agent: can not convert the Id to Integer " + sId, this);
                return;
            }
            // Ids of 0 or below are refused, as are ids already present in agentsById.
            if (id.intValue() <= 0) {
                LOGGER.out(3, "Invalid id value for new agent " + id.toString(), this);
                return;
            }
            if (agentsById.containsKey(id)) {
                LOGGER.out(3, "Can not add Agent. Id exists: " + id.toString(), this);
                return;
            }
            //Check the number of the agent
            if (sNumber == null) {
                LOGGER.out(3, "No number for new agent (id)" + id.toString(), this);
                return;
            }
            // The number is trimmed before the duplicate check, so " 401" and "401" count as the
            // same agent number.
            sNumber = sNumber.trim();
            if (agentsByNumber.containsKey(sNumber)) {
                LOGGER.out(3, "Can not add Agent. Number exists: " + sNumber, this);
                return;
            }
            //Check the lastname
            if (lastname == null) {
                LOGGER.out(3, "Agent needs lastname, but it is null. Agent: " + sNumber, this);
                return;
            }
            // An empty lastname is refused just like a missing one.
            if (lastname.length() <= 0) {
                LOGGER.out(3, "Agent needs lastname, but it is empty. Agent: " + sNumber, this);
                return;
            }
            //firstname can be null or empty
            if (firstname == null) {
                firstname = "";
            }
            //Now we have everything alright
            addAgent(sNumber, id, lastname, firstname, null, false);

        } else if (event instanceof AgentRemovedUIEvent) {
            AgentRemovedUIEvent aae = (AgentRemovedUIEvent) event;
            if (aae == null) {
                return;
            }
            // Removal runs the same checks as adding, but requires id and number to be known
            // instead of new.
            String sId = aae.getId();
            String sNumber = aae.getAgent();
            //Check if the id was sent
            if (sId == null) {
                LOGGER.out(3, "New agent does not have a Id", this);
                return;
            }
            Integer id = null;
            try {
                id = Integer.parseInt(sId);
            } catch (NumberFormatException ex) {
                LOGGER.out(3, "New Agent: can not convert the Id to Integer " + sId, this);
                return;
            }
            if (id.intValue() <= 0) {
                LOGGER.out(3, "Invalid id value for new agent " + id.toString(), this);
                return;
            }
            // Only the id is finally passed to removeAgent; the number check just confirms the
            // event matches a known agent.
            if (!agentsById.containsKey(id)) {
                LOGGER.out(3, "Can not remove Agent. Id does not: " + id.toString(), this);
                return;
            }
            //Check the number of the agent
            if (sNumber == null) {
                LOGGER.out(3, "No number for new agent (id)" + id.toString(), this);
                return;
            }
            // The number is trimmed the same way as when adding.
            sNumber = sNumber.trim();
            if (!agentsByNumber.containsKey(sNumber)) {
                LOGGER.out(3, "Can not remove Agent. Number does not exists: " + sNumber, this);
                return;
            }
            //Now we have everything alright
            removeAgent(id);

        } else if (event instanceof AgentQueueAddedUIEvent) {
            AgentQueueAddedUIEvent aqae = (AgentQueueAddedUIEvent) event;
            if (aqae.getAgent() == null || aqae.getQueue() == null) {
                return;
            }
            // Unknown agents or queues make the event a no-op.
            AstAgent agent = agentsByNumber.get(aqae.getAgent());
            AstQueue queue = queuesByName.get(aqae.getQueue());
            // The penalty is taken from the event as an Integer and handed on with the membership.
            Integer penalty = aqae.penaltyIntegerValue();
            if (agent == null || queue == null) {
                return;
            }
            agent.setQueueMembership(queue, true, penalty);


        } else if (event instanceof AgentQueueRemovedUIEvent) {
            AgentQueueRemovedUIEvent aqre = (AgentQueueRemovedUIEvent) event;
            if (aqre.getAgent() == null || aqre.getQueue() == null) {
                return;
            }
            AstAgent agent = agentsByNumber.get(aqre.getAgent());
            AstQueue queue = queuesByName.get(aqre.getQueue());
            if (agent == null || queue == null) {
                return;
            }
            // Removing membership passes no penalty.
            agent.setQueueMembership(queue, false, null);


        } else if (event instanceof AgentQueuePenaltyChangedUIEvent) {
            AgentQueuePenaltyChangedUIEvent aqce = (AgentQueuePenaltyChangedUIEvent) event;
            if (aqce.getAgent() == null || aqce.getQueue() == null) {
                return;
            }
            AstAgent agent = agentsByNumber.get(aqce.getAgent());
            AstQueue queue = queuesByName.get(aqce.getQueue());
            Integer penalty = aqce.penaltyIntegerValue();
            if (agent == null || queue == null) {
                return;
            }
            // Only the penalty of an existing agent and queue is changed; membership itself is not
            // touched.
            agent.setPenalty(queue, penalty);

        } else if (event instanceof UserLoginUIEvent) {
            UserLoginUIEvent uluie = (UserLoginUIEvent) event;
            if (uluie.getUser() == null) {
                return;
            }
            // Login runs on a worker thread; the log line is written before the worker has
            // finished.
            new UserLoginWorker(uluie.getUser(), this).start();
            LOGGER.out(5, ": User " + uluie.getUser() + " logged in. ", this);

        } else if (event instanceof UserLogoffUIEvent) {
            UserLogoffUIEvent uuoie = (UserLogoffUIEvent) event;
            if (uuoie.getUser() == null) {
                return;
            }
            new UserLogoutWorker(uuoie.getUser(), this).start();
            LOGGER.out(5, "User " + uuoie.getUser() + " logged off. ", this);


        } else if (event instanceof UserAddUIEvent) {
            UserAddUIEvent alie = (UserAddUIEvent) event;
            if (alie.getUser() == null) {
                return;
            }

            // The whole UI event is handed to the worker, not just the user name.
            new UserAddWorker(alie, this).start();
            LOGGER.out(5, ": UserAddUI event received for user " + alie.getUser(), this);

        } else if (event instanceof UserRemoveUIEvent) {
            UserRemoveUIEvent uruie = (UserRemoveUIEvent) event;
            if (uruie.getUser() == null) {
                return;
            }
            // Removal of a user also runs on its own worker with the full event.
            new UserRemoveWorker(uruie, this).start();
            LOGGER.out(5, ": UserRemoveUI event received for user " + uruie.getUser(), this);




        } else if (event instanceof UserSettingsChangedUIEvent) {
            UserSettingsChangedUIEvent ussce = (UserSettingsChangedUIEvent) event;
            // Empty and missing user names are both ignored.
            if (ussce.getUser() == null || ussce.getUser().length() <= 0) {
                return;
            }
            AstPeer peer = getPeer(ussce.getUser());
            if (peer != null) {
                // Names are only changed when first and last name are both given; the login name
                // argument stays null.
                if (ussce.getFirstname() != null && ussce.getLastname() != null) {
                    peer.setNames(null, ussce.getFirstname(), ussce.getLastname());
                }
            }
            LOGGER.out(5, "Peer: " + ussce.getUser() + " UserSettingsChangedUIEvent received", this);

        } else if (event instanceof UserDiversionUIEvent) {
            //Create new Worker for that
            UserDiversionUIEvent udue = (UserDiversionUIEvent) event;
            // Diversion changes run on a worker; events without a user are ignored without a log
            // line.
            if (udue.getUser() != null) {
                new DiversionUpdateWorker(udue, this).start();
                LOGGER.out(5, ": User " + udue.getUser() + " diversion update UI received", this);
            }
        } else if (event instanceof UserDNDUIEvent) {
            UserDNDUIEvent udnde = (UserDNDUIEvent) event;
            // DND changes run on a worker thread; the event state is only logged here.
            if (udnde.getUser() != null) {
                new DNDUpdateWorker(udnde, this).start();
                LOGGER.out(5, ": User " + udnde.getUser() + " " + udnde.getState() + " dnd update UI received", this);
            }
        } else if (event instanceof UserClirUIEvent) {
            UserClirUIEvent uclire = (UserClirUIEvent) event;
            if (uclire.getUser() != null) {
                new ClirUpdateWorker(uclire, this).start();
                LOGGER.out(5, ": User " + uclire.getUser() + "- clir update UI received", this);
            }
        } else if (event instanceof UserClipUIEvent) {
            UserClipUIEvent uclipe = (UserClipUIEvent) event;
            if (uclipe.getUser() != null) {
                new ClipUpdateWorker(uclipe, this).start();
                LOGGER.out(5, ": User " + uclipe.getUser() + "- clip update UI received", this);
            }
        } else if (event instanceof UsergroupUpdateUIEvent) {
            UsergroupUpdateUIEvent ugue = (UsergroupUpdateUIEvent) event;
            if (ugue.getUser() != null) {
                new UsergroupUpdateWorker(ugue, this).start();
                LOGGER.out(5, ": User " + ugue.getUser() + "- usergroup update UI received", this);
            }
        } else if (event instanceof UsergroupsUpdateAllUIEvent) {
            UsergroupsUpdateAllUIEvent ugue = (UsergroupsUpdateAllUIEvent) event;

            // Updating all user groups needs no user, so this event is never filtered.
            new UsergroupsUdpateAllWorker(ugue, this).start();
            LOGGER.out(5, "Usergroup update all UI received", this);
        } else if (event instanceof UsergroupRemoveUIEvent) {
            UsergroupRemoveUIEvent ugre = (UsergroupRemoveUIEvent) event;
            if (ugre.getGroup() != null) {
                new UsergroupRemoveWorker(ugre, this).start();
                LOGGER.out(5, ": UserGroup " + ugre.getGroup() + "- usergroup remove UI received", this);
            }


        } else if (event instanceof PickupgroupUpdateUIEvent) {
            PickupgroupUpdateUIEvent pgue = (PickupgroupUpdateUIEvent) event;
            if (pgue.getUser() != null) {
                new PickupgroupUpdateWorker(pgue, this).start();
                LOGGER.out(5, ": User " + pgue.getUser() + "- pickupgroup update UI received", this);
            }
        } else if (event instanceof PickupgroupRemoveUIEvent) {
            PickupgroupRemoveUIEvent pgre = (PickupgroupRemoveUIEvent) event;
            if (pgre.getGroup() != null) {
                new PickupgroupRemoveWorker(pgre, this).start();
                LOGGER.out(5, ": PickupGroup " + pgre.getGroup() + "- pickupgroup remove UI received", this);
            }
        } else if (event instanceof UserMissedcallsUIEvent) {
            UserMissedcallsUIEvent umcue = (UserMissedcallsUIEvent) event;
            // Both user and count must be present, and the peer must be loaded, before anything
            // changes.
            if (umcue.getUser() != null && umcue.getCount() != null) {
                AstPeer peer = getPeer(umcue.getUser());
                if (peer != null) {
                    int count = 0;
                    // The count arrives as text; a non-integer value is logged and the event
                    // dropped.
                    try {
                        count = Integer.parseInt(umcue.getCount());
                    } catch (NumberFormatException ex) {
                        LOGGER.out(4, "Missedcallsevent for User: " + umcue.getUser() + " " + umcue.getCount() + "is not an integer.", this);
                        return;
                    }
                    // Type 2 sets the pending count, which reloadMissedQueueCalls also fills from
                    // queue calls; any other type sets the diversion count that reloadMissedCalls
                    // fills from direct calls.
                    switch (umcue.typeById()) {
                    	case 2: peer.setPendingCount(count);
                    	break;
                    	default: peer.setDiversionCount(count);
                    }
                }
                LOGGER.out(5, "New missedcallsevent for User: " + umcue.getUser(), this);
            }

        } else if (event instanceof CtiCFEvent) {
            CtiCFEvent ccfe = (CtiCFEvent) event;
            // The extension names the peer; unknown extensions start no worker but are still
            // logged.
            AstPeer peer = getPeer(ccfe.getExten());
            if (peer != null) {
                new OriginateCFWorker(peer, ccfe.getValue()).start();
            }

            LOGGER.out(5, "New CtiCFEvent for User: " + ccfe.getExten(), this);
        } else if (event instanceof CtiDNDEvent) {
            CtiDNDEvent cddne = (CtiDNDEvent) event;
            AstPeer peer = getPeer(cddne.getExten());
            if (peer != null) {
                // A value of exactly 1 turns DND on; any other value turns it off.
                new OriginateDNDWorker(peer, cddne.valueAsInt() == 1).start();
            }

            LOGGER.out(5, "New CtiDNDEvent for User: " + cddne.getExten(), this);


        } else if (event instanceof PermissionGroupAddedUIEvent) {
            PermissionGroupAddedUIEvent pgae = (PermissionGroupAddedUIEvent) event;
            if (pgae == null) {
                return;
            }
            // Group ids arrive as text and must parse as integers before the permission manager is
            // called.
            String scounter = pgae.getGroup();
            if (scounter == null) {
                LOGGER.out(3, "Got PermissionGroupAddedUIEvent without group id", this);
                return;
            }
            int counter = 0;
            try {
                counter = Integer.parseInt(scounter);
            } catch (NumberFormatException ex) {
                LOGGER.out(3, "Got PermissionGroupAddedUIEvent with invalid groupid " + scounter, this);
                return;
            }
            String type = pgae.getType();
            if (type == null) {
                LOGGER.out(3, "Got PermissionGroupAddedUIEvent with empty type " + scounter, this);
                return;
            }
            String name = pgae.getName();
            // A missing name only earns a low-level log entry and becomes "na", since it is not
            // needed to identify the group.
            if (name == null) {
                LOGGER.out(6, "Got PermissionGroupAddedUIEvent without name (not critical", this);
                name = "na";
            }
            // Without a permission manager the event has no effect.
            if (buttond.getPermissionManager() != null) {
                buttond.getPermissionManager().addGroup(counter, name, type, "unknown");
            }
        } else if (event instanceof PermissionGroupRemovedUIEvent) {
            PermissionGroupRemovedUIEvent pgre = (PermissionGroupRemovedUIEvent) event;
            if (pgre == null) {
                return;
            }
            String scounter = pgre.getGroup();
            if (scounter == null) {
                LOGGER.out(3, "Got PermissionGroupRemovedUIEvent without group id", this);
                return;
            }
            int counter = 0;
            try {
                counter = Integer.parseInt(scounter);
            } catch (NumberFormatException ex) {
                LOGGER.out(3, "Got PermissionGroupRemovedUIEvent with invalid groupid " + scounter, this);
                return;
            }
            if (buttond.getPermissionManager() != null) {
                buttond.getPermissionManager().removeGroupById(counter);
            }


        } else if (event instanceof GroupMemberAddedUIEvent) {
            GroupMemberAddedUIEvent gmae = (GroupMemberAddedUIEvent) event;
            if (gmae == null) {
                return;
            }
            // Group and member ids must both be present and numeric, otherwise the event is
            // dropped with a log line.
            String sgroup = gmae.getGroup();
            if (sgroup == null) {
                LOGGER.out(3, "Got GroupMemberAddedUIEvent without group id", this);
                return;
            }
            int group = 0;
            try {
                group = Integer.parseInt(sgroup);
            } catch (NumberFormatException ex) {
                LOGGER.out(3, "Got GroupMemberAddedUIEvent with invalid groupid " + sgroup, this);
                return;
            }
            String smember = gmae.getMember();
            if (smember == null) {
                LOGGER.out(3, "Got GroupMemberAddedUIEvent without member id", this);
                return;
            }
            int member = 0;
            try {
                member = Integer.parseInt(smember);
            } catch (NumberFormatException ex) {
                LOGGER.out(3, "Got GroupMemberAddedUIEvent with invalid member id " + smember, this);
                return;
            }
            if (buttond.getPermissionManager() != null) {
                // addMember takes the member id first and the group id second.
                buttond.getPermissionManager().addMember(member, group);
            }
        } else if (event instanceof GroupMemberRemovedUIEvent) {
            GroupMemberRemovedUIEvent gmre = (GroupMemberRemovedUIEvent) event;
            if (gmre == null) {
                return;
            }
            String sgroup = gmre.getGroup();
            if (sgroup == null) {
                LOGGER.out(3, "Got GroupMemberRemovedUIEvent without group id", this);
                return;
            }
            int group = 0;
            try {
                group = Integer.parseInt(sgroup);
            } catch (NumberFormatException ex) {
                LOGGER.out(3, "Got GroupMemberRemovedUIEvent with invalid groupid " + sgroup, this);
                return;
            }
            String smember = gmre.getMember();
            if (smember == null) {
                LOGGER.out(3, "Got GroupMemberRemovedUIEvent without member id", this);
                return;
            }
            int member = 0;
            try {
                member = Integer.parseInt(smember);
            } catch (NumberFormatException ex) {
                LOGGER.out(3, "Got GroupMemberRemovedUIEvent with invalid member id " + smember, this);
                return;
            }
            if (buttond.getPermissionManager() != null) {
                // removeMember uses the same member-then-group argument order as addMember.
                buttond.getPermissionManager().removeMember(member, group);
            }

        } else if (event instanceof PermissionAddedUIEvent) {
            PermissionAddedUIEvent paddedue = (PermissionAddedUIEvent) event;
            if (paddedue == null) {
                return;
            }
            if (paddedue == null) {
                return;
            }
            String sgroup = paddedue.getGroup();
            if (sgroup == null) {
                LOGGER.out(3, "Got PermissionAddedUIEvent without group id", this);
                return;
            }
            int group = 0;
            try {
                group = Integer.parseInt(sgroup);
            } catch (NumberFormatException ex) {
                LOGGER.out(3, "Got PermissionAddedUIEvent with invalid groupid " + sgroup, this);
                return;
            }
            String star = paddedue.getTargetgroup();
            if (star == null) {
                LOGGER.out(3, "Got PermissionAddedUIEvent without member id", this);
                return;
            }
            int target = 0;
            try {
                target = Integer.parseInt(star);
            } catch (NumberFormatException ex) {
                LOGGER.out(3, "Got PermissionAddedUIEvent with invalid target id " + star, this);
                return;
            }
            // A missing or empty permission is logged, yet addPermission is still called with it.
            String permission = paddedue.getPermission();
            if (permission == null || permission.length() <= 0) {
                LOGGER.out(3, "Got PermissionAddedUIEvent without permission", this);
            }
            // Group, target group and permission are passed in that order.
            if (buttond.getPermissionManager() != null) {
                buttond.getPermissionManager().addPermission(group, target, permission);
            }
        } else if (event instanceof PermissionRemovedUIEvent) {
            PermissionRemovedUIEvent premvedue = (PermissionRemovedUIEvent) event;
            if (premvedue == null) {
                return;
            }
            if (premvedue == null) {
                return;
            }
            String sgroup = premvedue.getGroup();
            if (sgroup == null) {
                LOGGER.out(3, "Got PermissionRemovedUIEvent without group id", this);
                return;
            }
            int group = 0;
            try {
                group = Integer.parseInt(sgroup);
            } catch (NumberFormatException ex) {
                LOGGER.out(3, "Got PermissionRemovedUIEvent with invalid groupid " + sgroup, this);
                return;
            }
            String star = premvedue.getTargetgroup();
            if (star == null) {
                LOGGER.out(3, "Got PermissionRemovedUIEvent without member id", this);
                return;
            }
            int target = 0;
            try {
                target = Integer.parseInt(star);
            } catch (NumberFormatException ex) {
                LOGGER.out(3, "Got PermissionRemovedUIEvent with invalid target id " + star, this);
                return;
            }
            String permission = premvedue.getPermission();
            if (permission == null || permission.length() <= 0) {
                LOGGER.out(3, "Got PermissionRemovedUIEvent without permission", this);
            }
            // Removal passes group, target group and permission like the add case, and is also
            // called when the permission was missing.
            if (buttond.getPermissionManager() != null) {
                buttond.getPermissionManager().removePermission(group, target, permission);
            }
        } else if (event instanceof PermissionGroupChildAddedUIEvent) {
            PermissionGroupChildAddedUIEvent gmae = (PermissionGroupChildAddedUIEvent) event;
            if (gmae == null) {
                return;
            }
            String sgroup = gmae.getGroup();
            if (sgroup == null) {
                LOGGER.out(3, "Got PermissionGroupChildAddedUIEvent without group id", this);
                return;
            }
            int group = 0;
            try {
                group = Integer.parseInt(sgroup);
            } catch (NumberFormatException ex) {
                LOGGER.out(3, "Got PermissionGroupChildAddedUIEvent with invalid groupid " + sgroup, this);
                return;
            }
            String smember = gmae.getChild();
            if (smember == null) {
                LOGGER.out(3, "Got PermissionGroupChildAddedUIEvent without member id", this);
                return;
            }
            int member = 0;
            try {
                member = Integer.parseInt(smember);
            } catch (NumberFormatException ex) {
                LOGGER.out(3, "Got PermissionGroupChildAddedUIEvent with invalid member id " + smember, this);
                return;
            }
            if (buttond.getPermissionManager() != null) {
                // The parent group id comes first and the included child group second.
                buttond.getPermissionManager().addGroupInclude(group, member);
            }
        } else if (event instanceof PermissionGroupChildRemovedUIEvent) {
            PermissionGroupChildRemovedUIEvent gmre = (PermissionGroupChildRemovedUIEvent) event;
            if (gmre == null) {
                return;
            }
            String sgroup = gmre.getGroup();
            if (sgroup == null) {
                LOGGER.out(3, "Got PermissionGroupChildRemovedUIEvent without group id", this);
                return;
            }
            int group = 0;
            try {
                group = Integer.parseInt(sgroup);
            } catch (NumberFormatException ex) {
                LOGGER.out(3, "Got PermissionGroupChildRemovedUIEvent with invalid groupid " + sgroup, this);
                return;
            }
            String smember = gmre.getChild();
            if (smember == null) {
                LOGGER.out(3, "Got PermissionGroupChildRemovedUIEvent without member id", this);
                return;
            }
            int member = 0;
            try {
                member = Integer.parseInt(smember);
            } catch (NumberFormatException ex) {
                LOGGER.out(3, "Got PermissionGroupChildRemovedUIEvent with invalid member id " + smember, this);
                return;
            }
            if (buttond.getPermissionManager() != null) {
                // Removes the include of the child group from the parent group.
                buttond.getPermissionManager().removeGroupInclude(group, member);
            }
        } else if (event instanceof DiallogPurgeUIEvent) {
            LOGGER.out(5, ": DiallogPurgeUIEvent event received", this);
            // After a dial log purge all missed-call counts are recomputed by the worker.
            this.updateMissedCalls();
        } else if (event instanceof ChannelRedirectedUIEvent) {
            LOGGER.out(5, ": ChannelRedirectedUIEvent event received", this);
            ChannelRedirectedUIEvent ctue = (ChannelRedirectedUIEvent) event;
            // Uid and redirecting user must both be present and non-empty.
            if (ctue.getRedirector() == null || ctue.getUid() == null) {
                return;
            }
            if (ctue.getUid() == null || ctue.getUid().length() <= 0) {
                return; //should not happen
            }
            AstChannel destination = channelsByUid.get(ctue.getUid());
            if (destination == null) {
                return; //should not happen
            }
            if (ctue.getRedirector() == null || ctue.getRedirector().length() <= 0) {
                return; //should not happen
            }
            // The redirector name is trimmed before the peer lookup.
            AstPeer peer = getPeer(ctue.getRedirector().trim());
            if (peer == null) { //Should never happen
                return;
            }
            // The channel is marked as bridged to the peer that redirected it.
            destination.setBridgedPeer(peer);

        } else if (event instanceof ChannelMarkDIDUIEvent) {
            LOGGER.out(5, ": ChannelMarkDIDUIEvent event received", this);
            ChannelMarkDIDUIEvent cmde = (ChannelMarkDIDUIEvent) event;
            if (cmde.getDid() == null || cmde.getUniqueId() == null) {
                return;
            }
            if (cmde.getUniqueId() == null || cmde.getUniqueId().length() <= 0) {
                return; //should not happen
            }
            // Only channels already tracked by uid can receive a DID.
            AstChannel channel = channelsByUid.get(cmde.getUniqueId());
            if (channel == null) {
                return; //should not happen
            }
            if (cmde.getDid() == null || cmde.getDid().length() <= 0) {
                return; //should not happen
            }
            // The DID is passed to setAccountCodeIfAbsent of the channel.
            channel.setAccountCodeIfAbsent(cmde.getDid());

        } else if (event instanceof SoftkeyProfileUpdateUIEvent) {
            SoftkeyProfileUpdateUIEvent spue = (SoftkeyProfileUpdateUIEvent) event;
            // Profile changes run on a worker; events without a profile fall through without a log
            // line.
            if (spue.getProfile() != null) {
                new SoftkeyProfileUpdateWorker(spue, this).start();
                LOGGER.out(5, ": SoftkeyProfile " + spue.getProfile() + "-  SoftkeyProfileUpdateUI received", this);
                return;
            }
        } else if (event instanceof SoftkeyProfileRemoveUIEvent) {
            SoftkeyProfileRemoveUIEvent sprue = (SoftkeyProfileRemoveUIEvent) event;
            if (sprue.getProfile() != null) {
                new SoftkeyProfileRemoveWorker(sprue, this).start();
                LOGGER.out(5, ": SoftkeyProfile " + sprue.getProfile() + "-  SoftkeyProfileRemoveUI received", this);
                return;
            }
        } else if (event instanceof UserKeysetUpdateUIEvent) {
            UserKeysetUpdateUIEvent spue = (UserKeysetUpdateUIEvent) event;
            if (spue.getUser() != null) {
                new UserKeysetUpdateWorker(spue, this).start();
                LOGGER.out(5, ": User " + spue.getUser() + "- UserKeysetUpdateUI received", this);
                return;
            }
        } else if (event instanceof UserLanguageChangedUIEvent) {
            UserLanguageChangedUIEvent spue = (UserLanguageChangedUIEvent) event;
            if (spue.getUser() != null) {
                new UserLanguageUpdateWorker(spue, this).start();
                LOGGER.out(5, ": User " + spue.getUser() + "- UserLanguageChangedUIEvent received", this);
                return;
            }
        } else if (event instanceof ConnectEvent) {
            // Each manager connect starts a QueueUserUpdater for the host of that client, handing
            // it the live peer table.
            QueueUserUpdater queueUserUpdater = new QueueUserUpdater(this, managerClient.getHost(), peersByName);
            queueUserUpdater.start();

        } else if (event instanceof QueueDeletedUIEvent) {
            QueueDeletedUIEvent qde = (QueueDeletedUIEvent) event;
            if (qde.getQueue() == null || qde.getQueue().length() <= 0) {
                return;
            }
            try {
                // The queue leaves queuesByName first; its mask count is then used as the key into
                // queuesById.
                AstQueue queue = queuesByName.remove(qde.getQueue());
                if (queue != null) {
                    // Queue ids are stored under the queue's mask count, so the same value is used
                    // to remove it.
                    queuesById.remove(new Integer(queue.getMaskCount()));
                    // The queue then drops all its remaining state through removeAll.
                    queue.removeAll();
                }

            } catch (NoSuchElementException ne) {
                LOGGER.out(3, "Could not find queue " + qde.getQueue() + ", so I con not remove it.", this);
            }
            LOGGER.out(5, ": Queue " + qde.getQueue() + " QueueDeletedUIEvent received", this);

        } else if (event instanceof QueueSettingsChangedUIEvent) {
            QueueSettingsChangedUIEvent qsce = (QueueSettingsChangedUIEvent) event;
            if (qsce.getQueue() == null || qsce.getQueue().length() <= 0) {
                return;
            }
            //Find the subject
            AstQueue queue = getQueue(qsce.getQueue());
            // Queues that are not loaded have nothing to update.
            if (queue == null) {
                return;  //not loaded, nothing to update
            }
            //The description does not change the queueserver, any value is allowed
            if (qsce.getDescription() != null) {
                queue.setLabel(qsce.getDescription());
            }
            // Max waiting outside 1..255 or not a number is stored as 255, for example "0" or "x"
            // give 255 while "30" stays 30; it is stored as the queue priority.
            int maxcalls = 0;
            //The max calls must be in the interval of 1 to 255
            try {
                // A null max waiting value also ends in NumberFormatException from parseInt and
                // therefore in 255.
                maxcalls = Integer.parseInt(qsce.getMaxwaiting());
                if (maxcalls <= 0 || maxcalls > 255) {
                    maxcalls = 255;
                }

            } catch (NumberFormatException ne) {
                maxcalls = 255;
            }
            queue.setPriority(Integer.valueOf(maxcalls));

            //The wrapuptime must be in the interval of 1 to 255, otherwise 0
            try {
                // Wrap-up time outside 1..255 or not a number becomes 0, for example "300" gives 0
                // and "20" stays 20.
                maxcalls = Integer.parseInt(qsce.getWrapuptime());
                if (maxcalls <= 0 || maxcalls > 255) {
                    maxcalls = 0;
                }

            } catch (NumberFormatException ne) {
                maxcalls = 0;
            }
            // The wrap-up time is stored through setTimeout, as loadQueues does with the database
            // value.
            queue.setTimeout(Integer.valueOf(maxcalls));

            LOGGER.out(5, ": Queue " + qsce.getQueue() + " QueueSettingsChangedUIEvent received", this);
        } else if (event instanceof UpdateLicensesUIEvent) {
            LOGGER.out(5, "UpdateLicensesUIEvent received", this);
            // Licences are read again from the licence manager, which may grant or drop the
            // call-center licence.
            this.loadLicenses();
        } else if (event instanceof RoutingProfileChangedUIEvent) {
            RoutingProfileChangedUIEvent rpcue = (RoutingProfileChangedUIEvent) event;
            // The profile number from the event becomes the active routing mode.
            this.setRoutingProfile(rpcue.profileAsInt());
            LOGGER.out(5, ": New Profile " + rpcue.profileAsInt() + " - RoutingProfileChangedUIEvent received", this);
        }else if (event instanceof RoutingProfileUpdateNameUIEvent) {
            // Profile names are reloaded on a separate thread.
            new InProfileUpdateThread(this).start();
            LOGGER.out(5, "RoutingProfileUpdateNameUIEvent received", this);
        }
    }

    /**
     * Calculate if Nobody-Support is enabled
     * @return true, if disabling peers should be supported.
     */
    public boolean isNobodyEnabled() {
        // Reads the setting each time, so a change in the settings object is seen at once.
        return settings.isNobodyEnabled();
    }

    /**
     * Create a new user-object on the given host. If it already exists, only its address is updated.
     *
     * @brief creates a new peer, based on an sip-entry
     * @param username The name of the buddy
     * @param ip The ip of the buddy
     * @param port The port of the buddy
     * @param hostId the database id of the host of the buddy
     */
    private AstPeer addPeerOnHost(String username, String ip, String port, int user_id, String phonetype, String[] expansion_modules, Integer hostId, boolean offhook, String language) {
        // A known peer is not rebuilt: only its address is updated and the same object returned,
        // and all other arguments are ignored.
        if (peersByName.containsKey(username)) {
            AstPeer peer = peersByName.get(username);
            peer.setAddress(ip, port);
            String having = "Can not added peer " + username + ". Its already in list.";
            having = having + " Only updatetd ip";
            LOGGER.out(5, serverName + ":" + having, this);
            return peer;
        }
        // Without a loaded host for the id, no peer is created and null is returned.
        AsteriskHost host = hosts.get(hostId);
        if (host == null) {
            return null;
        }
        // Every new peer gets the peer settings and the default profile id from this connection.
        AstPeer peer = new AstPeer(username, ip, port, host, phonetype, expansion_modules, user_id, offhook, settings.getPeerSettings(), this.defaultProfileId, language);
        PeerProfileSettings profileSettings = getProfileSettings(peer);
        // A positive group id attaches the cached user group; a positive softkey profile id loads
        // that profile fresh from the database, both with false as second argument.
        if (profileSettings.getGroupId() > 0) {
            peer.setUserGroup(userGroups.get(Integer.valueOf(profileSettings.getGroupId())), false);
        }
        if (profileSettings.getSoftkeyProfileId() > 0) {
            peer.setSoftkeyProfile(loadSoftkeyProfile(profileSettings.getSoftkeyProfileId()), false);
        }
        
        
        // The peer is indexed by name and by its mask count, which getGroupable and
        // acceptsGroupable use as database id.
        peersByName.put(username, peer);
        peersById.put(peer.getMaskCount(), peer);

        LOGGER.out(5, serverName + ":Found Peer " + username, this);
        return peer;
    }

    private AstPeer addPeer(String username, String ip, String port, int user_id, String phonetype, String[] expansion_modules, boolean offhook, String language) {
        if (peersByName.containsKey(username)) {
            AstPeer peer = peersByName.get(username);
            peer.setAddress(ip, port);
            String having = "Can not added peer " + username + ". Its already in list.";
            having = having + " Only updatetd ip";
            LOGGER.out(5, serverName + ":" + having, this);
            return peer;
        }
        // The host id comes from the users table; a failed lookup means the peer is not created.
        Integer hostId = getHostId(user_id);
        if (hostId == null) {
            return null;
        }
        // The actual creation and indexing happen in addPeerOnHost.
        return addPeerOnHost(username, ip, port, user_id, phonetype, expansion_modules, hostId, offhook, language);
    }

    /**
     * Remove a buddy
     *
     * @brief Remove a buddy
     * @param Name The extension of the buddy
     */
    public AstPeer removePeer(String Name) {
        AstPeer peer = null;
        // Hashtable throws NullPointerException for a null key, which is caught and reported as a
        // null name.
        try {
            peer = peersByName.remove(Name);
        } catch (NullPointerException NP) {
            LOGGER.out(5, "Can not remove peer. Key is null.", this);
            return null;
        }
        // The peer's channels, buttons, pickup groups and queues are cleared and any agent logged
        // out before other peers are reloaded.
        if (peer != null) {
            peer.removeAllChannels();
            peer.clearButtons();
            peer.clearPickupGroups();
            peer.leaveAllQueues();
            if (peer.getAgent() != null) {
            	peer.getAgent().logoutAsync(null);
            }

            // Every peer that has a button for this one gets a full reloadPeer, which rebuilds its
            // buttons from scratch.
            Vector<AstPeer> toUpdate = peer.getButtonPeers();
            for (AstPeer gPeer : toUpdate) {
                //Trigger update of the peer
                reloadPeer(gPeer.getPeerName());
                LOGGER.out(5, "Peer " + Name + " removed so we have to reload Keyset for Peer " + gPeer.getPeerName(), this);
            }

            // The peer's rows in invite_buttons are deleted; executeAbd does nothing when abd is
            // disabled.
            executeAbd("DELETE FROM `invite_buttons` WHERE `user_id` = " + peer.getMaskCount() + ";");

            LOGGER.out(5, serverName + ": Removed peer (by Name) " + Name + " from Peerlist and stopped it", this);
            // Finally the peer is detached from every permission group it belongs to, and the
            // removed object is returned.
            PermissionGroup[] groups = peer.getPermissionGroups();
            for (int i = 0; i < groups.length; i++) {
                peer.detachPermissionGroup(groups[i]);
            }
            return peer;
        }
        LOGGER.out(5, serverName + ": Can not removed peer (by Name) " + Name + ". Not in Peerlist!", this);
        return null;
    }

    /**
     *
     * @param peername
     * @return the peer or null
     */
    public AstPeer getPeer(String peername) {
        return peersByName.get(peername);
    }

    public AstQueue getQueue(String queuename) {
        // Hashtable rejects null keys, so null is answered directly with null.
        if (queuename == null) {
            return null;
        }
        AstQueue queue = queuesByName.get(queuename);
        return queue;
    }

    /**
     * Main thread procedure. It loads all data, starts the manager clients
     * and then processes the queued peer events
     *
     * @brief main thread procedure.
     */
    @Override
    public void run() {
        // Helper threads are started before any data is loaded.
        for (Notifier notifier : notifiers) {
            if (notifier != null) {
                notifier.start();
            }
        }
        this.missedCallWorker.start();
        this.fileWriter.start();
        // Licences and softkey profiles come first, because loadUserGroups looks each group's
        // softkey profile up in the cache.
        loadLicenses(); //Read in all available licences
        loadSoftkeyProfiles(); //Read in all SoftkeyProfiles
        MPTT mptt = this.loadUserGroups(); //Fill up the tree
        // Parents are linked in a second pass over all groups, since a child row can be read
        // before its parent; the MPTT tree supplies each parent id.
        Enumeration<UserGroup> enu = this.userGroups.elements();
        while (enu.hasMoreElements()) {
            UserGroup group = enu.nextElement();      
            Integer parent = mptt.getParentId(group.getGroupNumber());
            if (parent != null) {
                Integer key = parent;
                UserGroup uparent = userGroups.get(key);         
                if (uparent != null) {
                    group.setParentGroup(uparent);  
                }
            }
        }
        loadRoutingProfiles(); //We have to load routing profiles in that order - we need it here                
        // The active mode is the first inbound routing profile, or 0 when it is missing or outside
        // 0..9.
        routingProfiles.setMode(getInboundRoutingProfile());
        // Hosts must be loaded before peers and queues, because both skip entries whose host is
        // not known.
        loadHosts(); //Read the Hosts
        loadPeers(); //Read it from the database-list of peers
        // Pickup memberships only attach peers already loaded by loadPeers.
        loadPickupGroupMembers(); //Read the pickup groups
        loadQueues(); //Read it from the database-list of Queues
        // Agents need the peers, since the SIP name of each agent's user becomes its initial peer.
        loadAgents(); //Read all the agents from SQL database
        // Agent-queue relations look up agents and queues by id, so both must be loaded before.
        loadAgentQueues(); //Read all the queue-agent-relations
        // Queue members create missing queues or peers on demand.
        loadQueueMembers(); //Now add all peers that are member of a queue

        // Queue diversions are read once all queues exist.
        Enumeration<AstQueue> en6 = queuesByName.elements();
        while (en6.hasMoreElements()) {
            AstQueue queue = en6.nextElement();
            if (queue != null) {
                queue.setDiversion(getQueueDiversion(queue));
            }
        }
        Enumeration<AstPeer> en5 = peersByName.elements();
        while (en5.hasMoreElements()) {
            AstPeer peer = en5.nextElement();
            // Per-peer data is only read for peers that are not persistent: names, keys,
            // diversion, DND, CLIR and CLIP.
            if (peer != null && !peer.isPersistent()) {
                this.loadUserData(peer);
                peer.reloadKeys();
                peer.setDiversion(getDiversion(peer));
                peer.setDnd(getDnd(peer));
                peer.setClir(getClir(peer));
                peer.setClip(getClip(peer));                
            }
        }
        // Missed-call counts for all peers are handed to the worker; invite buttons are restored
        // last, once their peers and buttons exist.
        this.updateMissedCalls();
        loadInviteButtons(); //At the end create dynamic buttons

        //Start the Threads, that communicate with asterisk servers
        for (AsteriskHost host : hosts.values()) {
            // One manager client per host, each running as its own thread with the same port and
            // credentials.
            AstManagerClient managerclient = new AstManagerClient(host, managerPort, managerUser, managerPassword, this);
            managerClients.add(managerclient);
            managerclient.start();
        }

        //That is to wait for connection of manager interface
        try {
            // A fixed 3 s pause gives the clients time to connect before each is asked for channel
            // status; the clients' real connection state is not checked.
            sleep(3000);
        } catch (InterruptedException e) {
            LOGGER.out(4, serverName + " :Thread interrupted", this);
        }
         for (AstManagerClient client : managerClients) {
            client.requestStatus();
        }
        //Start the timer for updating the displays as a daemon-thread
        displayTimer = new Timer("DisplayUpdateTimerThread",true);
        displayTimer.schedule(new DisplayUpdateTimerTask(this), 1000, displayUpdateInterval);
       
        
        // PelraBex is told the connection is ready before queues, permissions and profile display
        // flags are refreshed.
        buttond.connectionReady();
        
        
        refreshQueues();
        refreshPeerPermissions();
        refreshPeerProfiles();


        // From now on buildButton pushes the state of new pickup buttons at once.
        startingUp = false;

        //Now wait for a managerevent to arrive
        while (running) {
            // Event loop: take one queued event under the queue's lock and process it outside the
            // lock; an empty queue leads to a sleep of up to 5 s, which wakeUp cuts short by
            // interrupting this thread.
            ManagerEvent event = null;
            synchronized (eventQueue) {
                try {
                    // LinkedList.remove throws NoSuchElementException on an empty list, which here
                    // only means there is nothing to do.
                    event = eventQueue.remove();
                } catch (NoSuchElementException e) {
                    event = null;
                }
            }
            if (event != null) {
                this.processPeerEvent(event);
            } else
            {
                try {
                    // An interrupt from wakeUp or shutdown ends the sleep early; the loop then
                    // checks running and the queue again.
                    sleep(5000);
                } catch (InterruptedException e) {
                    LOGGER.out(6, serverName + ": Thread interrupted", this);
                }
            }
        }
        return;
    }

    public synchronized boolean shutdown() {
        // Stops the display timer before anything else so no further display updates are
        // scheduled.
        this.displayTimer.cancel();
        // Clearing running makes handleEvent drop events and ends the run loop at its next check.
        running = false;
        if (this.missedCallWorker != null) {
            this.missedCallWorker.shutdown();
        }
        for (Notifier notifier : notifiers) {
            if (notifier != null) {
                notifier.shutdown();
            }
        }

        if (fileWriter!= null) {
          this.fileWriter.shutdown();  
        }
        // The call holds this object's monitor through the synchronized method, and serverThread
        // is this object, so notify does not throw IllegalMonitorStateException; the run loop
        // sleeps rather than waits and leaves at its next check.
        serverThread.notify();
        LOGGER.out(4, serverName + " :Thread prepares to die", this);
        // Manager clients are shut down last.
        for (AstManagerClient client : managerClients) {
            client.shutdown();
        }
        return true;
    }

    public PhoneButton pollButton() {
        PhoneButton button = null;
        try {
            synchronized (this.buttonQueue) {
                // LinkedList.poll returns null on an empty list, so callers receive null when no
                // button is waiting.
                button = this.buttonQueue.poll();
            }
            return button;
        } catch (NoSuchElementException e) {
            return null;
        }
    }

    /**
     * Synchronized on this and on the button queue, so only one caller at a time adds and the
     * notifiers are woken after each successful add.
     */
    public synchronized void queueButton(PhoneButton button) {
        synchronized (this.buttonQueue) {
           if  (button == null) {
               LOGGER.out(3, "The Button is null. This should not happen.", this);
               return;
           }
           try {           
                // contains compares by equals, so a button already waiting is not queued again;
                // repeated updates before it is polled collapse into one entry.
                if (buttonQueue.contains(button)) {
                    
                    return;
                }
           } catch (NullPointerException ex) {
               LOGGER.out(1, "SendQueue-Object seems to be null", this);
               LOGGER.out(1, ex.toString(), this);
               return;
           }
           // New buttons go to the end, and pollButton takes from the front, giving first-in
           // first-out order.
           buttonQueue.offer(button);
        }      
        //Now wake up the notifiers
        notifierGroup.interrupt();
    }

    private void processChannelStatus(String channelName, String uniqueid, AstManagerClient managerClient, String ChannelStateDesc, String callerId, String callerName, String exten, String source, String sourceName, boolean create) {
        AstChannel channel = null;
        // A channel needs at least a uid or a name to be found or created.
        if (uniqueid == null && channelName == null) {
            LOGGER.out(1, "Can not change state of unknown channel. Do nothing", this);
            return;
        }
        // With a uid, only channelsByUid is consulted; an unknown uid leaves channel null so
        // addChannel builds a new object.
        if (uniqueid != null) {
            if (channelsByUid.containsKey(uniqueid)) {
                channel = channelsByUid.get(uniqueid);
            }
        } else if (channelName != null) {
            // Without a uid, the channel is searched by name in its peer's channel table, which
            // also supplies the uid.
            channel = findChannel(channelName);
            if (channel != null) {
                uniqueid = channel.getUniqueId();
            } else { // we could not find that channel
                LOGGER.out(1, "Could not find channel " + channelName + " by its name.", this);
            }
        }
        // If no uid could be found by either path, nothing is added or removed.
        if (uniqueid == null) {
            LOGGER.out(1, "The channels has no uid. We can not go on here", this);
            return;
        }
        
            if (create) {
                //We test for Zombie-Channels, that we have to close now.
                Matcher ZombieMatcher = zombieChannelPattern.matcher(channelName);
                // A <ZOMBIE> suffix is stripped to the base name, for example
                // SIP/204-00ab12cd<ZOMBIE> gives SIP/204-00ab12cd, and that channel is removed
                // even on a create event.
                if (ZombieMatcher.matches()) {
                    String name = ZombieMatcher.group(1);
                    LOGGER.out(6, serverName + " : Found ZombieChannel" + name + ". So we will Remove all Channels", this);
                    this.removeChannel(ZombieMatcher.group(1), uniqueid, managerClient, ChannelStateDesc, callerId, callerName, channel);
                } else {
                    this.addChannel(channelName, uniqueid, managerClient, ChannelStateDesc, callerId, callerName, exten, source, sourceName, channel);
                }
            } else { //If its a hangup we have to take care of delete the Zombie
                // Hangups of zombie channels are removed under their base name as well.
                Matcher ZombieMatcher = zombieChannelPattern.matcher(channelName);
                if (ZombieMatcher.matches()) {
                    String name = ZombieMatcher.group(1);
                    LOGGER.out(6, serverName + " : Found ZombieChannel" + name + ". So we will Remove all Channels", this);
                    this.removeChannel(ZombieMatcher.group(1), uniqueid, managerClient, ChannelStateDesc, callerId, callerName, channel);
                } else {
                    // Ordinary hangups remove the channel under the name from the event.
                    this.removeChannel(channelName, uniqueid, managerClient, ChannelStateDesc, callerId, callerName, channel);
                }
            }
        
    }

    /**
     * Adds a new channel or updates the state of a known one
     *
     * @brief Adds a new channel if it is allowed
     * @param channelName The name of the channel, as it comed in the event
     * @param managerReceiver The Thread, that has received that event
     * @param ChannelStateDesc A text with the channelstate
     */
    private void addChannel(String channelName, String uniqueid, AstManagerClient managerReceiver, String ChannelStateDesc, String callerId, String callerName, String exten, String source, String sourceName, AstChannel channel) {
        LOGGER.out(6, serverName + " :  Sip-Channel :" + channelName + " testing to add ", this);
        String user = null;
        // Only names like SIP/<digits>-<8 letters or digits> yield a user, for example
        // SIP/204-00ab12cd gives "204"; other channels are still tracked by uid but attached to no
        // peer.
        Matcher sipMatch = sipChannelPattern.matcher(channelName);
        if (sipMatch.matches()) {
        user = sipMatch.group(1);

        LOGGER.out(6, serverName + " : Found Sip-Channel" + channelName + " user is: " + user, this);
        }

        // State texts map to Down 0, OffHook 2, Dialing 3, Ring 4, Ringing 5, Up 6 and Busy 7; any
        // other text leaves -1.
        int state = -1;
        if (ChannelStateDesc.equals("Down")) {
            state = 0;
        }
        if (ChannelStateDesc.equals("Busy")) {
            state = 7;
        }


        if (ChannelStateDesc.equals("OffHook")) {
            state = 2;
        }
        if (ChannelStateDesc.equals("Dialing")) {
            state = 3;
        }
        if (ChannelStateDesc.equals("Ring")) {
            state = 4;
        }
        if (ChannelStateDesc.equals("Ringing")) {
            state = 5;
        }
        if (ChannelStateDesc.equals("Up")) {
            state = 6;
        }
        
        AstChannel channelObject = channel;
        if (channel == null) {
            // A new channel gets name, uid, receiving client, state and caller id; the dialled
            // extension, when given, becomes its context.
            channelObject = new AstChannel(channelName, uniqueid, managerReceiver, state, callerId, callerName);
            if (exten != null) {
            	channelObject.setContext(exten);
            }
        } else {
            // A known channel keeps its identity and only receives the new state.
            channelObject.setState(state);
        }
        
        // Connected-line data is applied to new and known channels alike.
        if (source != null) {
            channelObject.setConnectedLine(source, sourceName);
        }
        
        // Only new channels are put into channelsByUid, so a known entry is never replaced.
        if (channel == null) { //If does not already exist
           channelsByUid.put(channelObject.getUniqueId(), channelObject);
        }
        // The channel is handed to its peer on every call, not only on creation.
        if (user != null && peersByName.containsKey(user)) {
            peersByName.get(user).addChannel(channelObject);
        }
    }

       /**
     * Sets the state of a sip channel
     *
     * @param channelName The name of the channel, as it comed in the event
     * @param channelState The new state of the channel
     */
    private void setChannelState(String channelName, String channelState) {
        // Same state mapping as addChannel, but the channel is found by name in the peer's channel
        // table and only its state changes; unknown peers or names leave everything unchanged.
        LOGGER.out(6, serverName + " :  Sip-Channel :" + channelName + " setting state ", this);
        String user = null;
        Matcher sipMatch = sipChannelPattern.matcher(channelName);
        if (sipMatch.matches()) {
            user = sipMatch.group(1);

            LOGGER.out(6, serverName + " : Found Sip-Channel" + channelName + " user is: " + user, this);
        }
        if (user != null && peersByName.containsKey(user)) {
            int state = -1;
            if (channelState.equals("Down")) {
                state = 0;
            }
            if (channelState.equals("Busy")) {
                state = 7;
            }
            if (channelState.equals("OffHook")) {
                state = 2;
            }
            if (channelState.equals("Dialing")) {
                state = 3;
            }
            if (channelState.equals("Ring")) {
                state = 4;
            }
            if (channelState.equals("Ringing")) {
                state = 5;
            }
            if (channelState.equals("Up")) {
                state = 6;
            }       
            AstPeer peer = peersByName.get(user);
            if (peer == null) {
            	LOGGER.out(3, "Sip-Channel" + channelName + " did not find user: " + user, this);
            	return;
            }
            // The channel table is keyed by channel name, so the full name from the event is
            // needed here.
            AstChannel channel = (AstChannel) peer.getChannelTable().get(channelName);
            if (channel != null) {
            	channel.setState(state);
            }          
        }
    }
    
    /**
     * Removes a channel.
     *
     * @brief Removes a channel.
     * @param channelName The extension of the channel to remove
     * @param managerReceiver The Thread, that has received that event
     * @param ChannelStateDesc A text with the channelstate
     */
    private void removeChannel(String channelName, String uniqueid, AstManagerClient managerReceiver, String ChannelStateDesc, String callerId, String callerName, AstChannel channel) {
        LOGGER.out(6, serverName + " : " + " Sip-Channel " + channelName + " testing to remove ", this);
        // Only a known channel object leaves channelsByUid; an unknown uid leaves that table as it
        // is.
        if (channel != null) {
            channelsByUid.remove(channel.getUniqueId());
        }
        
        String user = null;
        //We have to find the user for that channel
        Matcher sipMatch = sipChannelPattern.matcher(channelName);
        // The owning user comes from the plain SIP channel name, the same way addChannel finds it.
        if (sipMatch.matches()) {
            user = sipMatch.group(1);
            LOGGER.out(6, serverName + " : " + "Found Sip-Channel-Hangup " + channelName + " user " + user, this);
        }

        if (user != null && peersByName.containsKey(user)) {
            AstPeer peer =  peersByName.get(user);
            AstChannel channo = channel;
            // For an unknown channel a new AstChannel in state 0 is built from name and uid and
            // given to the peer's removeChannel.
            if (channo == null) {
                channo = new AstChannel(channelName, uniqueid, managerReceiver, 0, callerId, callerName);//We are sure, that there is a down event, so its fake
            }
            // The peer removes the channel it is handed; channels of non-SIP or unknown users are
            // only dropped from channelsByUid.
            peer.removeChannel(channo);
            
        }
    }

    /**
     * Drops every channel of the peer that owns the given SIP channel name, not just that one
     * channel.
     */
    private void clearPeerChannels(String channelName) {
        LOGGER.out(6, serverName + ":  Sip-Channel " + channelName + " testing to remove ", this);
        String user = null;
        Matcher sipMatch = sipChannelPattern.matcher(channelName);
        if (sipMatch.matches()) {
            user = sipMatch.group(1);
            LOGGER.out(6, serverName + ": Found Sip-Channel-Hangup " + channelName + " user " + user, this);
        }
        if (user != null && peersByName.containsKey(user)) {
            AstPeer peer =  peersByName.get(user);
            peer = peersByName.get(user);
            peer.removeAllChannels();
        }
    }

    private void renameChannel(String oldName, String newName, String uniqueid) {
        LOGGER.out(6, serverName + ": Sip-Channel " + oldName + " testing to rename ", this);
        String user = null;
        // The channel is found by uid, since the old name is about to change.
        AstChannel channel = channelsByUid.get(uniqueid);
        if (channel == null) {
            LOGGER.out(6, serverName + ": Sip-Channel " + oldName + " testing unknown", this);
            return;
        }
        // The channel first leaves its old peer so it is not held by two peers after the rename.
        if (channel.getPeer() != null) {
            channel.getPeer().removeChannel(channel);
        }
        // The channel object keeps its uid; only its name changes.
        channel.setName(newName);


        // Masquerade and zombie names are only logged; they do not match the plain SIP pattern, so
        // such a channel ends up on no peer.
        if (masqChannelPattern.matcher(newName).matches()) {
            LOGGER.out(6, serverName + ": Sip-Channel " + newName + " is a masq-chan", this);
        }
        if (zombieChannelPattern.matcher(newName).matches()) {
            LOGGER.out(6, serverName + ": Sip-Channel " + newName + " is a zombie-chan", this);
        }


        Matcher sipMatch = sipChannelPattern.matcher(newName);
        if (sipMatch.matches()) {
            user = sipMatch.group(1);
            LOGGER.out(6, serverName + ": Found Sip-Channel " + newName + " user is " + user, this);
        }

        // A plain SIP new name attaches the channel to the peer named in it.
        if (user != null && peersByName.containsKey(user)) {
            peersByName.get(user).addChannel(channel);
        }
    }

    /**
     * Reads login name, first and last name for the peer's user id and sets them; without a row
     * the names stay as they are.
     */
    public void loadUserData(AstPeer peer) {
        int userid = peer.getMaskCount();
        String Query = "SELECT `users`.`user`, `users`.`firstname`, `users`.`lastname` FROM `users` WHERE `users`.`id`=" + userid + ";";
        ResultSet SQLData = buttond.query(Query);
        if (SQLData != null) {
            try {
                if (SQLData.first()) {
                    peer.setNames(SQLData.getString("user"), SQLData.getString("firstname"), SQLData.getString("lastname"));
                }
            } catch (SQLException SQL) {
                LOGGER.out(1, "SQL-Error reading the IP address of user " + peer.getPeerName(), this);
                LOGGER.out(1, Query, this);
            }
        }
    }

    /**
     * Frontend for the queued peer events. Creates unknown peers and updates
     * the address and online state.
     *
     * @brief frontend for peer events
     * @param event The Event we received
     */
    public void processPeerEvent(ManagerEvent event) {
        String Name = null;
        String ip = null;
        Matcher NameMatch;
        // Same pattern as sipPeerPattern, compiled anew for each call.
        Pattern Pat = Pattern.compile("^SIP/(\\d+.+)$");
        Integer port = null;
        String device = null;
        String ipStr = null;
        boolean online = false;
        if (event instanceof PeerStatusEvent) {
            PeerStatusEvent SipEvent = (PeerStatusEvent) event;
            // A status event without a peer name cannot be matched and is dropped.
            device = SipEvent.getPeer();
            if (device == null) {
                return;
            }
            NameMatch = Pat.matcher(device);
            if (NameMatch.matches()) {
                Name = NameMatch.group(1);
            } else {
                LOGGER.out(1, "Not a Peer: " + SipEvent.getPeer(), this);
                return;
            }
            // The address is host:port; groups 1 and 2 hold an IPv4 match, groups 3 and 4 an IPv6
            // match in brackets.
            String address = SipEvent.getAddress();
            if (address != null) {
                Matcher MyAddressMatch = addressPattern.matcher(address);
                if (MyAddressMatch.matches()) {
                	if (MyAddressMatch.group(1) != null) {
                		ip = MyAddressMatch.group(1);
                		port = Integer.valueOf(MyAddressMatch.group(2));
                	} else if (MyAddressMatch.group(3) != null) {
                		ip = MyAddressMatch.group(3);
                		port = Integer.valueOf(MyAddressMatch.group(4));
                	}
                }
            }
            // Only Reachable and Registered count as online; all other statuses clear the address
            // below.
            if (SipEvent.getPeerStatus().equals("Reachable") || SipEvent.getPeerStatus().equals("Registered")) {
                online = true;
            }
        } else if (event instanceof PeerEntryEvent) {
            PeerEntryEvent peerevent = (PeerEntryEvent) event;
            // Peer list entries carry the bare peer name, without the SIP/ prefix.
            Name = peerevent.getObjectName();
            if (Name == null) {
                return;
            }
            port = peerevent.getPort();
            // A peer list entry counts as online whenever it carries an IP address; its port may
            // be null.
            ipStr = peerevent.getIpAddress();
            if (ipStr != null) {
                ip = ipStr;
                online = true;
            }
        } else //Its not a event, we can take
        {
            LOGGER.out(5, "No event we want to proccess", this);
            return;
        }

        // Peers not yet loaded are looked up in the database and loaded on demand.
        AstPeer peer = peersByName.get(Name);
        if (peer == null) {
            //This peer does not exist in Peerlist, mayby it wasn't read
            //before. So lets take a look in database
            if (getUserIdByName(Name) <= 0) {
                LOGGER.out(5, "Peer is not in SQL database: " + Name, this);
                return;
            }
   
            // Reached only when ast_sipfriends holds a positive user id for the name.
            LOGGER.out(5, Name + " is a new peer and will be added.", this);
            // loadPeer returns null when the name is already loaded or cannot be read, which ends
            // processing.
            peer = loadPeer(Name);
            if (peer == null) {
                return;
            }
            // The new peer gets its pickup groups and names before its phone-dependent settings.
            this.loadPickupGroups(peer);
            this.loadUserData(peer);
        
            String phonetype = getPhoneType(peer);
            // Diversion, CLIR, CLIP and missed calls are only read when the user has a phone row,
            // and the phone type must be set before them.
            if (phonetype != null) {
                peer.setPhoneType(phonetype); //must be set after reading the phonetype                            
                peer.setDiversion(getDiversion(peer));
                peer.setClir(getClir(peer));
                peer.setClip(getClip(peer));
                reloadMissedCalls(peer.getPeerName());
                
            }
        }
        if (online) {
            // Only dotted IPv4 text passes ipAddressPattern; any other address, or none, clears
            // the peer's address.
            if (ip != null && ipAddressPattern.matcher(ip).matches()) {
                if (port == null) {
                    // A missing port defaults to 5060.
                    port = new Integer(5060);
                }
                peer.setAddress(ip, port.toString());
                LOGGER.out(5, "Peer " + Name + " has IP: " + ip + ":" + port.toString(), this);
            } else {
                LOGGER.out(5, "Peer " + Name + " has no ip.", this);
                peer.setAddress(null, null);
            }
            
        } else {
            // Offline peers lose their address, which getStatistics and getPeerIp read as offline.
            peer.setAddress(null, null);
            LOGGER.out(5, "Peer is offline: " + Name, this);
        }
    }

    /**
     * Wakes up the server thread, so it processes the queued events
     */
    public synchronized void wakeUp() {
        // Synchronized on this; interrupting the server thread ends the sleep in run() early.
        this.serverThread.interrupt();
    }

    public void loadPickupGroups(AstPeer peer) {
        // Adds the peer to each pickup group listed for its user id; existing memberships are not
        // cleared here, which reloadPickupGroups does beforehand.
        String Query = "select group_id from pickupgroups_users where user_id=" + peer.getMaskCount() + ";";
        ResultSet SQLData = buttond.query(Query);

        if (SQLData != null) {
            try {
                while (SQLData.next()) {
                    int GID = SQLData.getInt("group_id");
                    LOGGER.out(5, "Adding Peer " + peer + " to Group " + GID, this);
                    // addToPickupGroup creates the group on first use.
                    this.addToPickupGroup(GID, peer);
                }
            } catch (SQLException SQL) {
                LOGGER.out(1, "SQL error reading the group-membership for peer " + peer.getPeerName(), this);
            }
        }
    }

    /**
     * Reads out the asterisk-host of a user
     *
     * @brief reads out the host
     * @param user_id The ID of the user
     * @return The ID of the host, the user reside on. If invalid, null is
     * returned
     */
    private Integer getHostId(int user_id) {
        String Query = "select host_id from users where id=" + user_id + ";";
        ResultSet SQLData = buttond.query(Query);
        if (SQLData != null) {
            try {
                // The first row is used; a NULL host_id reads as 0 through JDBC getInt.
                SQLData.first();
                return SQLData.getInt("host_id");
            } catch (SQLException SQL) {
                LOGGER.out(1, "SQL error reading the ResultSet of the Users for HostId", this);
                LOGGER.out(1, Query, this);
            }
        } else {
            // A failed query returns null, as does an SQLException while reading the row.
            return null;
        }
        return null;
    }

    /**
     * Reads out the count of unread missed calls for a user.
     *
     * @brief reads out the count of unread missed calls
     * @param user_id The ID of the user
     * @param queues If true, count only calls from queues, else only calls not from queues
     * @return The count, or -1 on error
     */
    public int getMissedCallCount(int user_id, boolean queues) {
        String Query = "SELECT count(*) FROM `dial_log` where `read`=0  AND `type`='missed' AND `queue_id` IS NULL AND `user_id`=" + user_id + ";";
        // Unread missed calls are split by queue_id: NULL for direct calls, non-NULL for queue
        // calls; -1 marks any failure.
        if (queues) {
            Query = "SELECT count(*) FROM `dial_log` where `read`=0  AND `type`='missed' AND `queue_id` IS NOT NULL AND `user_id`=" + user_id + ";";
        }

        ResultSet SQLData = buttond.query(Query);
        if (SQLData != null) {
            try {
                SQLData.first();
                // count(*) is read from column 1 of the only row.
                return SQLData.getInt(1);
            } catch (SQLException SQL) {
                LOGGER.out(1, "SQL error reading the ResultSet of missed calls for user " + user_id, this);
                LOGGER.out(1, SQL.toString(), this);
                LOGGER.out(1, Query, this);
                return -1;
            }
        } else {
            return -1;
        }

    }

    /**
     * Reads out the username of a user_id
     *
     * @brief reads out the name
     * @param user_id The ID of the user
     * @return The username
     */
    private String getPeerNameById(int user_id) {
        // Maps a user id to its SIP name; null when the query or the read fails.
        String Query = "select name from ast_sipfriends where _user_id=" + user_id + ";";
        ResultSet SQLData = buttond.query(Query);
        if (SQLData != null) {
            try {
                SQLData.first();
                return SQLData.getString("name");
            } catch (SQLException SQL) {
                LOGGER.out(1, "SQL error reading the ResultSet of the UserById", this);
                LOGGER.out(1, Query, this);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Escapes a value for use inside a quoted SQL string literal.
     */
    private static String escapeSql(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the ones added before quotes are not doubled again; for
        // example it's becomes it\'s and a\b becomes a\\b. Null stays null.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"");
    }

    /**
     * Fetches the Database-Id of a user
     *
     * @brief Fetches the database-id
     * @param name The name of the user
     * @return The peerid (also called user_id), or -1 in case of error.
     */
    private int getUserIdByName(String name) {
        // The escaped name is placed inside single quotes in the query.
        String Query = "select _user_id from ast_sipfriends where name='" + escapeSql(name) + "';";
        ResultSet SQLData = buttond.query(Query);
        if (SQLData != null) {
            try {
                SQLData.first();
                // Returns -1 on failure; callers treat any value of 0 or less as not in the
                // database.
                return SQLData.getInt("_user_id");
            } catch (SQLException SQL) {
                LOGGER.out(1, "SQL error reading the ResultSet of the IdByUser", this);
                LOGGER.out(1, Query, this);
                return -1;
            }
        } else {
            return -1;
        }
    }
    
    private int getInboundRoutingProfile() {
        String Query = "SELECT `profile` FROM `routing_profiles` WHERE `direction` = 'IN' LIMIT 1";
        ResultSet SQLData = buttond.query(Query);
        if (SQLData != null) {
            try {
                SQLData.first();
                int profile = SQLData.getInt("profile");
                // Only values 0..9 are accepted; anything else, a missing table or no row gives 0.
                if (profile < 0 || profile > 9) {
                    LOGGER.out(1, "Invalid value of inbound routing profile.", this);
                    return 0;
                }
                return profile;
            } catch (SQLException SQL) {
                LOGGER.out(1, "SQL error. Maybe table `routing_profiles` does not exist", this);
                LOGGER.out(1, Query, this);
                return 0;
            }
        } else {
            return 0;
        }
        
    }
    
    public void loadRoutingProfiles() {
        // Every inbound routing profile row is read; failing to query leaves the names as they
        // were.
        ResultSet SQLData = buttond.query("SELECT `id`, `profile_name` FROM `routing_profiles_in` ");
        if (SQLData == null) {
            return;
        }
        try {
            while (SQLData.next()) {
               int id = SQLData.getInt("id");
               String name = SQLData.getString("profile_name");
               // Blank names are stored as null so they count as unnamed.
               if (name != null) {
            	   if (name.trim().length() <= 0) {
            		   name = null;
            	   }
               }
               routingProfiles.setName(id, name);
            }
        } catch (SQLException SQL) {
            LOGGER.out(1, "SQL error reading the ResultSet of the Users ProfileSettings", this);

        }
    }

    /**
     * Reads out the phone of the user-object
     *
     * @brief reads out the phone
     * @param peer The peer
     * @return The type of Phone, he has.
     */
    public String getPhoneType(AstPeer peer) {
        int user_id = peer.getMaskCount();
        String Query = "SELECT `type` FROM `phones` WHERE `user_id`=" + user_id + ";";
        ResultSet SQLData = buttond.query(Query);
        if (SQLData != null) {
            try {
                // next() checks that a row exists; first() then moves back onto it, so the first
                // phone row of the user is used.
                if (!SQLData.next()) {
                    return null;
                }
                SQLData.first();
                return SQLData.getString("type");
            } catch (SQLException SQL) {
                LOGGER.out(1, "SQL error reading the ResultSet of the PhoneTypeByPeer", this);
                LOGGER.out(1, Query, this);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Reads out the expansion modules of the phone of the user-object
     *
     * @brief reads out the expansion modules
     * @param peer The peer
     * @return The expansion modules or null
     */
    public String[] getExpansionModules(AstPeer peer) {
        int user_id = peer.getMaskCount();
        String Query = "SELECT `expansion_modules` FROM `phones` WHERE `user_id`=" + user_id + ";";
        ResultSet SQLData = buttond.query(Query);
        if (SQLData != null) {
            try {
                if (!SQLData.next()) {
                    return null;
                }
                SQLData.first();
                String modules = SQLData.getString("expansion_modules");
                // NULL or empty module text gives null rather than an empty array.
                if (modules == null) {
                    return null;
                }
                if (modules.equals("")) {
                    return null;
                }
                // Modules are stored as one text split at semicolons, for example "m1;m2" gives
                // two entries.
                String[] parts = modules.split(";");
                return parts;
            } catch (SQLException SQL) {
                LOGGER.out(1, "SQL error reading the ResultSet of the PhoneTypeByPeer", this);
                LOGGER.out(1, Query, this);
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Reads out the group-id and the profile-Id of the user-object
     *
     * @brief reads out the user-group and profile of a peer
     * @param peer The Peer-Object
     * @return PeerProfileSettings-Object with all needed data
     */
    public PeerProfileSettings getProfileSettings(AstPeer peer) {
        int group_id = 0;
        int profile_id = 0;

        // The user row supplies group and softkey profile ids of the peer.
        String Query = "SELECT `group_id`, `softkey_profile_id` FROM `users` WHERE `id`=" + peer.getMaskCount();
        ResultSet SQLData = buttond.query(Query);
        // A failed query returns null instead of a settings object.
        if (SQLData == null) {
            return null;
        }
        try {
            // Without a user row, or when reading fails, both ids stay 0, meaning no group and no
            // profile.
            if (SQLData.next()) {
                group_id = SQLData.getInt("group_id");
                profile_id = SQLData.getInt("softkey_profile_id");
            }

        } catch (SQLException SQL) {
            LOGGER.out(1, "SQL error reading the ResultSet of the Users ProfileSettings", this);

        }
        return new PeerProfileSettings(group_id, profile_id);
    }

    /**
     * Read out the Hosts from the database and add them to list of hosts.
     *
     * @brief All hosts in database
     */
     private void loadHosts() {

        ResultSet SQLData = buttond.query("select id, host, comment from hosts;");
        if (SQLData != null) {
            try {
                while (SQLData.next()) {
                    Integer location = SQLData.getInt("id");
                    String hostname = SQLData.getString("host");
                    String description = SQLData.getString("comment");
                    // Hosts already present keep their object; only new ids are added, so calling
                    // this again does not replace hosts.
                    if (!hosts.containsKey(location)) {
                        AsteriskHost host = new AsteriskHost(location, hostname, description, this);
                        hosts.put(location, host);
                        LOGGER.out(4, "Adding Host " + description + "(" + location.toString() + ") with Ip " + hostname, this);
                    }
                }
            } catch (SQLException SQL) {
                LOGGER.out(1, "SQL error reading HostList", this);
            }
        }
    }
    private void loadSoftkeyProfiles() {
            // Only profiles not flagged as user profiles are cached at startup.
            ResultSet SQLData = buttond.query("SELECT `id`, `title` FROM `softkey_profiles` WHERE `is_user_profile` != 1;");
            if (SQLData == null) {          
                return;
            }
            try {
                while (SQLData.next()) {                
                   int id = SQLData.getInt("id");
                   String title = SQLData.getNString("title");
                   // Ids of 0 or below are skipped; each accepted profile gets its softkeys before
                   // it is cached.
                   if (id > 0) {
                    Integer key = id;
                    SoftkeyProfile profile = new SoftkeyProfile(key, title, null);
                    loadSoftkeys(profile);
                    softkeyProfiles.put(key, profile);
                   }
                }
           } catch (SQLException SQL) {
            LOGGER.out(1, "SQL error reading the ResultSet of the SoftkeyProfiles", this);

        }
    }
    
    /**
     * Builds a profile object from the row with that id, without its softkeys and without caching
     * it; null when none exists or reading fails.
     */
    private SoftkeyProfile loadSoftkeyProfile(int id) {
            String  Query = "SELECT `id`, `title` FROM `softkey_profiles` WHERE `id` =" + id + ";";
            ResultSet SQLData = buttond.query(Query);
            if (SQLData == null) {          
                return null;
            }
            try {
                while (SQLData.next()) {                
                   int iid = SQLData.getInt("id");
                   String title = SQLData.getNString("title");
                   if (iid > 0) {
                    Integer key = iid;
                    SoftkeyProfile profile = new SoftkeyProfile(key, title, null);
                    return profile;
                   }
                }
           } catch (SQLException SQL) {
            LOGGER.out(1, "SQL error reading the ResultSet of the SoftkeyProfiles", this);

        }
        
        return null;
        
        
    }

    private boolean softkeyProfileExists(int id) {
        // COUNT(*) is aliased to count; one or more means the profile row exists.
        String Query = "SELECT COUNT(*) `count` FROM `softkey_profiles` WHERE `id`="+id+";";      
        ResultSet SQLData = buttond.query(Query);
        if (SQLData == null) {
            return false;
        }
        try {
            if (SQLData.first()) {
                if (SQLData.getInt("count") >= 1) {
                    return true;
                } 
            }
        } catch (SQLException SQL) {
            LOGGER.out(1, "SQL error reading the ResultSet of UserGroup exists", this);
        }
        return false;
    }
    public Hashtable getSoftkeys(AstPeer peer, String phonetype) {
        Hashtable<String, Softkey> toret = new Hashtable<String, Softkey>();
        // The phone type must map to a phone class, otherwise an empty table is returned.
        Class phone_class = PhoneByType.getClassByType(phonetype); 
        if (phone_class == null) {
            return toret;
        }
        // Without peer, a positive softkey profile id or a phone type, the result is an empty
        // table.
        if (peer == null || peer.getSoftkeyProfileId() <= 0 || phonetype == null) {
            return toret;
        }
        
        // The phone type is escaped and quoted; the profile id is a number taken from the peer.
        String  Query = "SELECT `phone_type`, `key`, `function`, `data`, `label`, `user_writeable` FROM `softkeys` WHERE `profile_id`=" + peer.getSoftkeyProfileId() + " AND " + "`phone_type`='"+escapeSql(phonetype)+"';";
                
        ResultSet SQLData = buttond.query(Query);
        if (SQLData == null) {
            return toret;
        }
        try {
            while (SQLData.next()) {
                String key = SQLData.getString("key");
                String description = SQLData.getString("function");
                String data = SQLData.getString("data");
                String label = SQLData.getString("label");
                int userwriteable = SQLData.getInt("user_writeable");
                // Keys are the softkey names, so a repeated key keeps the last row read;
                // user_writeable above 0 marks a key as writeable.
                toret.put(key, new Softkey(key, phone_class, description, data, label, userwriteable > 0));
            }
        } catch (SQLException SQL) {
            LOGGER.out(1, "SQL error reading keys For Peer " + peer.getPeerName(), this);
        }         
        
        return toret;        
    }
    private void loadSoftkeys(SoftkeyProfile profile) {
        // Reads the softkeys of every phone type for the profile.
        String  Query = "SELECT `phone_type`, `key`, `function`, `data`,`label`, `user_writeable` FROM `softkeys` WHERE `profile_id`="+profile.getProfileNumber().toString()+";";
        ResultSet SQLData = buttond.query(Query);
        if (SQLData == null) {
            return;
        }
        Class phone_class;
        try {
            while (SQLData.next()) {
                String phonetype = SQLData.getString("phone_type");
                // Rows whose phone type has no phone class are skipped.
                phone_class = PhoneByType.getClassByType(phonetype);
                if (phone_class == null) {
                    continue;
                }              
                String key = SQLData.getString("key");
                String description = SQLData.getString("function");
                String data = SQLData.getString("data");
                String label = SQLData.getString("label");
                int userwriteable = SQLData.getInt("user_writeable");
                // user_writeable above 0 marks a key as writeable by the user.
                profile.addSoftkey(new Softkey(key, phone_class, description, data, label, userwriteable > 0));
            }
        } catch (SQLException SQL) {
            LOGGER.out(1, "SQL error filling up the softkeys for profile " + profile.getProfileName(), this);
        }        
    }
    /**
     * Reads out all Usergroups and fills up the MPTT-Tree with that data
     * @return the filled-up MPTT-tree
     */
    private MPTT loadUserGroups() {
        // Builds every group with its cached softkey profile, or null when that profile id is not
        // cached, and records its lft and rgt bounds in an MPTT tree.
        MPTT toret = new MPTT();
        ResultSet SQLData = buttond.query("SELECT `id`, `lft`, `rgt`, `softkey_profile_id`, `name`, `title` FROM user_groups;");
        if (SQLData == null) {        
            return toret;
        }
        try {
            while (SQLData.next()) {
                int id = SQLData.getInt("id");
                int lft = SQLData.getInt("lft");
                int rgt = SQLData.getInt("rgt");
                String name = SQLData.getString("name");
                String title = SQLData.getString("title");
                int profile_id = SQLData.getInt("softkey_profile_id");
                // A profile id of 0 finds no cached profile, so such groups get null.
                SoftkeyProfile profile = this.softkeyProfiles.get(profile_id);
                UserGroup group = new UserGroup(id, name, title, null, profile);
                // Groups are keyed by their group number; parents are linked later by run() from
                // the returned tree.
                this.userGroups.put(group.getGroupNumber(), group);
                //Now tell MPTT about it
                toret.addNode(new Node(id, lft, rgt));                
            }
        } catch (SQLException SQL) {
            LOGGER.out(1, "SQL error reading the ResultSet of UserGroups", this);
            }
        return toret;
    }
    
    /**
     * Reads out all MPTT nodes of the usergroups from the database
     * @return the MPTT-tree
     */
    private MPTT loadUserGroupTree() {
        // Builds only the nested-set tree from id, lft and rgt of every group, without creating
        // group objects.
        MPTT toret = new MPTT();
        ResultSet SQLData = buttond.query("SELECT `id`, `lft`, `rgt` FROM `user_groups`;");
        if (SQLData == null) {
            return toret;
        }
        try {
            while (SQLData.next()) {
                int id = SQLData.getInt("id");
                int lft = SQLData.getInt("lft");
                int rgt = SQLData.getInt("rgt");                
                toret.addNode(new Node(id, lft, rgt));
            }
        } catch (SQLException SQL) {
            LOGGER.out(1, "SQL error reading the ResultSet of MPTT", this);
        }
        return toret;
    }
    
    /**
     * Reads out a usergroup row of the database. No group object is built, so
     * null is always returned.
     * @return null
     */
    private UserGroup loadUserGroup(Integer groupid) {
        String Query = "SELECT `softkey_profile_id`, `name`, `title` FROM `user_groups` WHERE `id`="+groupid.intValue()+";";
        ResultSet SQLData = buttond.query(Query);
        try {
            if (SQLData != null) {
                if (SQLData.next()) {
                   SQLData.getString("name");
                   SQLData.getString("title");
                   SQLData.getInt("softkey_profile_id");
                }
            }
        } catch (SQLException SQL) {
            LOGGER.out(1, "SQL error reading the ResultSet of UserGroup", this);
        }
        
        return null;
    }
    
    /**
     * Tests if a usergroup with that id exists in the database
     * @param id The id of the usergroup to check
     * @return true, if the usergroup exists
     */
    private boolean userGroupExists(int id) {
        // COUNT(*) is aliased to count; one or more means the group row exists.
        String Query = "SELECT COUNT(*) `count` FROM `user_groups` WHERE `id`="+id+";";      
        ResultSet SQLData = buttond.query(Query);
        if (SQLData == null) {
            return false;
        }
        try {
            if (SQLData.first()) {
                if (SQLData.getInt("count") >= 1) {
                    return true;
                } 
            }
        } catch (SQLException SQL) {
            LOGGER.out(1, "SQL error reading the ResultSet of UserGroup exists", this);
        }
        return false;
    }
    
    /**
     * Fetches the group of the user from the database and assigns it to the
     * peer
     * @param peer The peer to get and set the usergroup for
     */
    private void loadPeerUserGroup(AstPeer peer) {
        
        // Reads the group id of the peer's user row.
        String Query = "SELECT `group_id` FROM `users` WHERE `id`="+peer.getMaskCount()+";";      
        ResultSet SQLData = buttond.query(Query);
        int group_id = 0;
        try {
            if (SQLData != null) {
                 if (SQLData.first()) {
                     group_id = SQLData.getInt("group_id");                     
                 } 
            }
        } catch (SQLException SQL) {
            LOGGER.out(1, "SQL error reading the ResultSet of UserGroup", this);
            return;
        }
        // A group id of 0 or below clears the peer's group, for example a user without group.
        if (group_id <= 0) {
            peer.setUserGroup((UserGroup) null, true);
            return;
        }
        // A cached group is used directly; otherwise it is loaded together with its ancestors.
        UserGroup group = userGroups.get(group_id);
        if (group == null) {
            group = loadUserGroupWithParents(group_id);
        }
        // Unlike at creation, the group is set with true as second argument.
        peer.setUserGroup(group, true);
        
    }
    
     /**
     * Reads the softkey-profile-id from database for a peer
     * @param peer The peer to get the profile for
     * @return The ID or 0 on error
     */
    private int getSoftkeyProfileId(AstPeer peer) {
        // Returns the softkey profile id of the user row, or 0 when no row exists or reading
        // fails.
        String Query = "SELECT `softkey_profile_id` FROM `users` WHERE id=" + peer.getMaskCount() + ";";
        ResultSet SQLData = buttond.query(Query);
        if (SQLData == null) {
            return 0;
        }
        try {
            if (SQLData.first()) {
                return SQLData.getInt("softkey_profile_id");
            } else {
                return 0;
            }

        } catch (SQLException SQL) {
            LOGGER.out(1, "SQL error reading the ResultSet of sqlPeerGetSoftkeyId", this);
            return 0;
        }
    }

    private boolean getDnd(AstPeer peer) {
        // DND is read from the first row for the user.
        String Query = "SELECT `active` FROM `dnd` WHERE `_user_id`=" + peer.getMaskCount() + ";";
        ResultSet SQLData = buttond.query(Query);
        if (SQLData != null) {
            try {
                // DND counts as on only when active, trimmed, is exactly "yes"; any other text or
                // no row gives false.
                if (SQLData.first() && SQLData.getString("active").trim().equals("yes")) {
                    return true;
                } else {
                    return false;
                }
            } catch (SQLException SQL) {
                LOGGER.out(1, "SQL error reading the ResultSet of DND", this);
                LOGGER.out(1, Query, this);
                return false;
            }
        } else {
            return false;
        }
    }
    
    /**
     * Return current clir settings for this peer.
     * @param peer The peer
     * @return Current clir-settings
     */
    public Clir getClir(AstPeer peer) {
        // Null when the user has no clir row or reading fails.
        Clir toret = null;
        String Query = "SELECT `internal_restrict` `intern`, `external_restrict` `extern` FROM `clir` WHERE `user_id`=" + peer.getMaskCount() + ";";
        ResultSet SQLData = buttond.query(Query);
        if (SQLData != null) {
            try {
                // Both restriction columns are passed as text to the Clir object.
                if (SQLData.first()) {
                    String intern = SQLData.getString("intern");
                    String extern = SQLData.getString("extern");
                    toret = new Clir(intern, extern);
                }
            } catch (SQLException SQL) {
                LOGGER.out(1, "SQL error reading the ResultSet of Clir-State", this);
                LOGGER.out(1, Query, this);
            }
        }
        return toret;
    }
    

   
    public Clip getClip(AstPeer peer) {
        String interNumber = null;
        String externNumber = null;
        boolean interOnce = false;
        boolean externOnce = false;
        
         // Only rows with selected of 1 or more are read.
         String Query = "SELECT `number`, `dest` ,`selected`FROM `users_callerids` WHERE `selected` >=1 AND `user_id`="+peer.getMaskCount()+";";
                
        ResultSet SQLData = buttond.query(Query);
        if (SQLData != null) {
            try {
                while (SQLData.next()) {
                    String dest = SQLData.getString("dest");
                    // Rows without dest are skipped.
                    if (dest == null) {
                        continue; //Not a real entry
                    }
                    // The first internal row supplies the internal number; later internal rows are
                    // ignored.
                    if (dest.equals("internal") && interNumber == null) {
                        interNumber = SQLData.getString("number");
                        // selected equal to 2 marks the number as used once only, while 1 keeps
                        // it.
                        if (SQLData.getInt("selected") == 2) {
                            interOnce = true;
                        }
                        continue;
                    }
                    // The first external row supplies the external number in the same way.
                    if (dest.equals("external") && externNumber == null) {
                        externNumber = SQLData.getString("number");
                        if (SQLData.getInt("selected") == 2) {
                           externOnce = true;
                        }
                        continue;
                    }
                
                }                
            } catch (SQLException SQL) {
                LOGGER.out(1, "SQL error reading the ResultSet of Clip-State", this);
                LOGGER.out(1, Query, this);
            }
        }
        
        return new Clip(interNumber, interOnce, externNumber, externOnce);
    }

    /**
     * Reads the diversion settings of the peer
     *
     * @brief returns the diversion
     * @param peer the Peer to read for
     * @return The diversion or null, if no diversion is active
     */
    public Diversion getDiversion(AstPeer peer) {
        // Slot 0 holds the mode for internal callers and slot 1 for all others.
        int[] endtypes = {0, 0};
        String extension_std="";
        String extension_var="";
        String number_fixed=""; //not used
                
        // Only rows with case 'always' count.
        String Query = "SELECT  `source`, `number_std`, `number_var`, `active`  FROM `callforwards` WHERE `case`='always' AND `user_id`=" + peer.getMaskCount() + ";";    
        ResultSet SQLData = buttond.query(Query);

        if (SQLData != null) {
            try {
                while (SQLData.next()) {
                    int which = 0;
                    // A source of "internal" fills slot 0; any other source fills slot 1.
                    if (SQLData.getString("source").equals("internal")) {
                        which = 0;
                    } else {
                        which = 1;
                    }
                    // The std and var numbers are taken from the last row read, not per source.
                    extension_std = SQLData.getString("number_std");
                    extension_var = SQLData.getString("number_var");                 
                    // Modes: VML 1, ANO 2, TRL 3, PAR 4, STD 5, VAR 6, else 0; the text is trimmed
                    // and upper-cased first, so "std" counts as STD.
                    String active = SQLData.getString("active");
                    if (active != null) {
                        active = active.trim().toUpperCase();
                    }
                    if (active.equals("ANO")) {
                        endtypes[which] = 2;
                    } else if (active.equals("STD")) {
                        endtypes[which] = 5;
                    } else if (active.equals("VAR")) {
                        endtypes[which] = 6;
                    } else if (active.equals("VML")) {
                        endtypes[which] = 1;
                    } else  if (active.equals("TRL")) {
                        endtypes[which] = 3;
                    } else if (active.equals("PAR")) {
                        endtypes[which] = 4;
                    } else {
                        endtypes[which] = 0;
                    }                    
                    
                }

            } catch (SQLException SQL) {
                LOGGER.out(1, "SQL error reading the Diversion for peer " + peer.getPeerName(), this);
            }
            // Both slots 0 means no diversion and null; for example an internal row "std" and an
            // external row "vml" instead give modes 5 and 1.
            if (endtypes[0] == 0 && endtypes[1] == 0) {
                return null; //Diversion not active
            }
        }
        LOGGER.out(5, "SQL-Diversion for peer " + peer.getPeerName() + " is on", this);
        // The Diversion receives both modes and the std and var numbers.
        return new Diversion(peer, endtypes[0], endtypes[1], extension_std, extension_var);
    }
    
        /**
     * Reads the diversion settings of the queue
     *
     * @brief returns the queue diversion
     * @param queue the queue to read for
     * @return The diversion or null, if no diversion is active
     */
    public QueueDiversion getQueueDiversion(AstQueue queue) {
        int[] endtypes = {0, 0};
        String extension_std = "";
        String extension_var = "";
        String number_fixed = ""; //not used

        // Same reading as getDiversion, but from queue_callforwards keyed by the queue's mask
        // count.
        String Query = "SELECT  `source`, `number_std`, `number_var`, `active`  FROM `queue_callforwards` WHERE `case`='always' AND `queue_id`=" + queue.getMaskCount() + ";";
        ResultSet SQLData = buttond.query(Query);

        if (SQLData != null) {
            try {
                while (SQLData.next()) {
                    int which = 0;
                    // "internal" sources fill slot 0, all others slot 1.
                    if (SQLData.getString("source").equals("internal")) {
                        which = 0;
                    } else {
                        which = 1;
                    }
                    extension_std = SQLData.getString("number_std");
                    extension_var = SQLData.getString("number_var");
                    String active = SQLData.getString("active");
                    if (active != null) {
                        active = active.trim().toUpperCase();
                    }
                    if (active.equals("ANO")) {
                        endtypes[which] = 2;
                    } else if (active.equals("STD")) {
                        endtypes[which] = 5;
                    } else if (active.equals("VAR")) {
                        endtypes[which] = 6;
                    } else if (active.equals("VML")) {
                        endtypes[which] = 1;
                    } else if (active.equals("TRL")) {
                        endtypes[which] = 3;
                    } else if (active.equals("PAR")) {
                        endtypes[which] = 4;
                    } else {
                        endtypes[which] = 0;
                    }

                }

            } catch (SQLException SQL) {
                LOGGER.out(1, "SQL error reading the Diversion for queue " + queue.getNumber(), this);
            }
            // Both modes 0 means no queue diversion and null.
            if (endtypes[0] == 0 && endtypes[1] == 0) {
                return null; //Diversion not active
            }
        }
        LOGGER.out(5, "SQL-Diversion for peer " + queue.getNumber() + " is on", this);
        // The QueueDiversion receives the queue, both modes and the std and var numbers.
        return new QueueDiversion(queue, endtypes[0], endtypes[1], extension_std, extension_var);
    }
    
    /**
     * Fetches a queue from database and updates data.
     * Note: The name of the queue must be known.
     * @param queue The queue to find data for
     */
    public void loadQueueInfo(AstQueue queue) {
        String Query = "SELECT `_id` AS `id`, `_host_id` AS `host`, `_title` AS `description`"
                + "FROM `ast_queues` WHERE `name` = \"%NAME%\"";
        // The queue name is trimmed and escaped, then put into the double-quoted placeholder.
        Query = Query.replace("%NAME%", escapeSql(queue.getNumber().trim()));
        ResultSet SQLData = buttond.query(Query);
        if (SQLData != null) {
            try {
                if (SQLData.first()) {
                    int id = SQLData.getInt("id");
                    int host_id = SQLData.getInt("host");
                    String description = SQLData.getString("description");
                    AsteriskHost host = null;
                    // A host id of 0 or a host not loaded leaves the queue without host.
                    if (host_id > 0) {
                        host = hosts.get(host_id);
                    }
                    // The database id becomes the queue id before it is used as key.
                    queue.setQueueId(id);
                    queue.setHost(host);
                    //Add queue to queuesById
                    if (id > 0) {                   
                        // Only positive ids are indexed in queuesById.
                        queuesById.put(id, queue);
                    }
                    queue.setLabel(description);
                    if (buttond.getPermissionManager() != null) {
                        // The queue is offered to the permission manager under "queues".
                        buttond.getPermissionManager().addMemberByName(queue, "queues");
                    }  
                }
            } catch (SQLException ex) {
                Logger.getLogger(AstServerConnection.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        
    }
    /**
     * Read out the pickupgroup memberships from database and add the known
     * peers to their groups
     */
    private void loadPickupGroupMembers() {
        
        ResultSet SQLData = buttond.query("select group_id, user_id from pickupgroups_users;");
        if (SQLData != null) {
            try {
                while (SQLData.next()) {
                    int GID = SQLData.getInt("group_id");
                    // Each membership row needs an extra query to turn the user id into a SIP
                    // name.
                    String username = getPeerNameById(SQLData.getInt("user_id"));
                    if (username != null) {
                        AstPeer Peer = peersByName.get(username);
                        if (Peer != null) {
                            LOGGER.out(5, "Adding Peer " + username + " to Group " + GID, this);
                            // Memberships of peers not loaded are skipped; addToPickupGroup
                            // creates or extends the group.
                            this.addToPickupGroup(GID, Peer); //Will create or add
                        }
                    }
                }
            } catch (SQLException SQL) {
                LOGGER.out(1, "SQL error reading PickupGroups", this);
            }
        }
    }

    /**
     * Read out the List of peers from database and add them to list of peers.
     *
     * @brief All relevant peers in database
     */
     private void loadPeers() {
        
        // One joined query gives SIP name, user id, phone type, expansion modules, nobody index
        // and language for every peer.
        ResultSet SQLData = buttond.query("SELECT `s`.`name`, `s`.`_user_id`, `p`.`type`,  `p`.`expansion_modules`, `u`.`nobody_index`, `s`.`language` FROM `ast_sipfriends` `s` LEFT JOIN `phones` `p` ON  `p`.`user_id` = `s`.`_user_id` LEFT JOIN `users` `u` ON  `s`.`_user_id` = `u`.`id`;");
        
        if (SQLData != null) {
            try {
                while (SQLData.next()) {
                    String name = SQLData.getString("name");
                    // Names already loaded are skipped.
                    if (!peersByName.containsKey(name)) {
                        int user_id =  SQLData.getInt("_user_id");
                        String type =  SQLData.getString("type");
                        String modules =  SQLData.getString("expansion_modules");
                        String[] parts = null;
                        // Module text is split at semicolons; NULL or empty text gives no array.
                        if (modules != null) {
                            if (!modules.equals("")) {
                                 parts = modules.split(";");
                            }
                           
                        }
                        // A positive nobody_index becomes the offhook flag of the new peer.
                        addPeer(name, null, null, user_id, type, parts, SQLData.getInt("nobody_index") > 0, SQLData.getString("language"));
                    }
                }
            } catch (SQLException SQL) {
                LOGGER.out(1, "SQL error reading the ResultSet of the Peer-List", this);
            }
        }
    }
    /**
     * Read out the List of agents from database and add them to list of agents.
     *
     * @brief All relevant agents in database
     */
     private void loadAgents() {
        
        // GROUP BY the agent id gives one row per agent even when the agent's user is member of
        // several queues.
        ResultSet SQLData = buttond.query("SELECT `ag`.`number`, `ag`.`id`, `ag`.`name` AS `lastname`, `ag`.`firstname`,"
                + " `as`.`name`, `qm`.`paused` FROM `agents` AS `ag` LEFT JOIN `ast_queue_members` `qm` ON"
                + " `ag`.`user_id`=`qm`.`_user_id` LEFT JOIN `ast_sipfriends` `as` ON `ag`.`user_id`=`as`.`_user_id`"
                + " GROUP BY `ag`.`id`");
        
        if (SQLData != null) {
            try {
                while (SQLData.next()) {
                    String loginnamer = SQLData.getString("name");
                    String number = SQLData.getString("number");
                    String last = SQLData.getString("lastname");
                    String first = SQLData.getString("firstname");
                    int id =  SQLData.getInt("id");
                    // paused equal to 1 starts the agent paused; NULL reads as 0.
                    int paused =  SQLData.getInt("paused");
                    LOGGER.out(5, "Found Agent: " + number, this);
                    // The SIP name of the agent's user becomes its initial peer; addAgent refuses
                    // agents whose number is already known.
                    addAgent(number, Integer.valueOf(id), last, first, loginnamer , (paused == 1));
                }
            } catch (SQLException SQL) {
                LOGGER.out(1, "SQL error reading the ResultSet of the Agents-List", this);
            }
        }
    }
     
     /**
      * Returns one row per SIP name with agent number and paused flag; used by callers outside
      * this method.
      */
     public ResultSet queryAgentPeers() {
         return buttond.query("SELECT `ast_sipfriends`.`name`, `agents`.`number`, `ast_queue_members`.`paused`"
                 + " FROM `ast_sipfriends`, `agents` LEFT JOIN `ast_queue_members` ON"
                 + " `agents`.`user_id`=`ast_queue_members`.`_user_id`"
                 + " WHERE `ast_sipfriends`.`_user_id`=`agents`.`user_id` GROUP BY `name`");
     }
    /**
     * Read out the List of queues from database and add them to list of queues.
     */
     private void loadQueues() {
        
        // Each queue row gives name, title, id, host id and wrap-up time.
        ResultSet SQLData = buttond.query("SELECT `name`, `_title` AS `description`, `_id` AS `id`, `_host_id` AS `host_id`, `wrapuptime` FROM `ast_queues`");
        
        if (SQLData != null) {
            try {
                while (SQLData.next()) {
                    
                    String name = SQLData.getString("name");
                    int id =  SQLData.getInt("id");
                    String description = SQLData.getString("description");
                    int hostId =  SQLData.getInt("host_id");
                    int wrapuptime = SQLData.getInt("wrapuptime");
                    // Rows need a name, a positive id, a positive host id and a loaded host.
                    if (name != null && id > 0 && hostId > 0) {
                        AsteriskHost host = hosts.get(hostId);
                        if (host == null) {
                            continue; //no host means ignorance
                        }
                        // A duplicate name is logged but the new object still replaces the earlier
                        // one in both tables.
                        if (queuesByName.containsKey(name)) { //Should not happen
                            LOGGER.out(3, "The queue %QUEUE% already exists. We can not add it.".replaceAll("%QUEUE%", name), this);
                        }
                        AstQueue queue = new AstQueue(name, id, description, host);
                        // The wrap-up time is stored through setTimeout.
                        queue.setTimeout(Integer.valueOf(wrapuptime));
                        queuesByName.put(name, queue);
                        // Queues are indexed by mask count in queuesById, which loadAgentQueues
                        // and getGroupable read.
                        queuesById.put(queue.getMaskCount(), queue);
                        LOGGER.out(5, "Found Queue: " + name, this);
                    }
                }
            } catch (SQLException SQL) {
                LOGGER.out(1, "SQL error reading the ResultSet of the QueueMemberList", this);
            }
        }
    }

    /**
     * Reads priority data for agent-queue-membership
     *
     * @brief All agent-queue relations in database
     */
     private void loadAgentQueues() {
        // Rows are ordered by agent_id, so the agent lookup is only repeated when the id changes.
        String Query = "SELECT `agent_id`, `queue_id`, `penalty` FROM `agent_queues` "
                + "ORDER BY `agent_id`";
        AstAgent currentAgent = null;
        ResultSet SQLData = buttond.query(Query);

        if (SQLData != null) {
            try {
                while (SQLData.next()) {
                    Integer agentId = SQLData.getInt("agent_id");
                    Integer queueId = SQLData.getInt("queue_id");
                    Integer penalty = SQLData.getInt("penalty");
                    // Rows for unknown or disabled agents are skipped below.
                    if (currentAgent == null || currentAgent.getMaskCount() != agentId.intValue()) {
                        currentAgent = agentsById.get(agentId);
                    }
                    if (currentAgent == null) { //Unknown or disabled agent
                        continue;
                    }
                    // Queues are looked up by id; unknown ones skip the row.
                    AstQueue queue = queuesById.get(queueId);
                    if (queue == null) { //Unknown, disabled queue or just not in queue
                        continue;
                    }
                    //If we are here, both records are found
                    currentAgent.setQueueMembership(queue, true, penalty);
                    LOGGER.out(5, "Added Queue " + queue.getNumber() + " to agent " + currentAgent.getName(), this);

                }
            } catch (SQLException SQL) {
                LOGGER.out(1, "SQL error reading the ResultSet of the SQLAgentQueues", this);
            }
        }
    }
    /**
     * Read out the queue members from database and add them to their queues.
     */
     private void loadQueueMembers() {
        
        // Reads every static queue membership by SIP name.
        ResultSet SQLData = buttond.query("SELECT `s`.`name`, `q`.`queue_name` FROM `ast_sipfriends` `s`, `ast_queue_members` `q` WHERE `s`.`_user_id`=`q`.`_user_id`;");
        if (SQLData != null) {
            try {
                while (SQLData.next()) {
                    
                    String peername = SQLData.getString("name");
                    String queuename =  SQLData.getString("queue_name");
                    LOGGER.out(5, "Found QueueMember: " + peername + " in Queue :"+queuename, this);
                    // addQueueMember creates queues or loads peers that are not yet known.
                    addQueueMember(peername, queuename);
                    
                }
            } catch (SQLException SQL) {
                LOGGER.out(1, "SQL error reading the ResultSet of the QueueMemberList", this);
            }
        }
    }
     
     /**
      * Returns SIP name and queue name for every queue membership; used by callers outside this
      * method.
      */
     public ResultSet queryQueueMembers() {
         return buttond.query("SELECT `s`.`name`, `q`.`queue_name` FROM `ast_sipfriends` `s`, `ast_queue_members` `q`"
                 + " WHERE `s`.`_user_id`=`q`.`_user_id`;");
     }
    /**
     * Reads out one personobject from the database with its extension 
     * @param peername
     * @return the peerobject or null
     */
    public AstPeer loadPeer(String peername) {
        AstPeer toret = null;
        // The peer name is escaped and single-quoted in the query.
        String Query = "SELECT `s`.`name`, `s`.`_user_id`, `p`.`type`, `u`.`nobody_index`, "
        		+ "`s`.`language` FROM `ast_sipfriends` `s` LEFT JOIN `phones` `p` ON "                
                + " `p`.`user_id` = `s`.`_user_id` LEFT JOIN `users` `u` ON "
                + " `s`.`_user_id` = `u`.`id` WHERE `s`.`name`= '"+escapeSql(peername)+"';";
                
        ResultSet SQLData = buttond.query(Query);
        if (SQLData != null) {
            try {
                while (SQLData.next()) {
                    String name = SQLData.getString("name");
                    // A name already loaded is skipped, which leads to null below.
                    if (peersByName.containsKey(name)) {
                        continue;
                    }
                    // addPeer reads the host and builds the peer; phone type and expansion modules
                    // are left null here.
                    toret = addPeer(name, null, null, SQLData.getInt("_user_id"), null, null, SQLData.getInt("nobody_index") > 0, SQLData.getString("language"));
                    if (buttond.getPermissionManager() != null) {
                    	// The new peer joins every permission group that getGroupsContaining
                    	// reports for it.
                    	PermissionGroup[] groups = buttond.getPermissionManager().getGroupsContaining(toret);
                    	for (int i = 0; i < groups.length; i++) {
                    		buttond.getPermissionManager().addMember(toret.getMaskCount(), groups[i].getId());
                    	}                    	
                    }                    
                    // The first row wins; later rows for the same name are not read.
                    return toret;
                }
            } catch (SQLException SQL) {
                LOGGER.out(1, "SQL error reading the ResultSet for Peer " + peername, this);
                return null;
            }
        }
        LOGGER.out(1, "No such peer: " + peername, this);
        return null;
    }
    
    /**
     * Adds a button to the user.
     * @param peer The peer to add the button to
     * @param key The key
     * @param extension The data of the button
     * @param type The button type
     * @param title The button title
     */
    public PhoneButton createButton(AstPeer peer, String key, String extension, PhoneButtonType type, String title) {
        String ext = extension;
        int userID = 0;
        switch (type) {
            case INVITE:
                break;
        }
        // Builds the button through buildButton with user id 0.
        return buildButton(key, peer, type, ext, title, userID);
    }
    
    private PhoneButton buildButton(String key, AstPeer peer, PhoneButtonType type, String extension, String title, int userID) {
        PhoneButton toret = null;
        
                    // Returns a new button for the caller to attach, or null when the key already
                    // holds a button; for several types a button of the same class is updated in
                    // place and null still returned.
                    switch (type) {
                    case PICKUP: {
                            if (peer.hasButton(key)) {
                                return null; //button-object still exists, but nothing to add                               
                            }
                            boolean longversion = false;
                            // A leading "***" selects the long pickup form and is stripped, for
                            // example ***204 gives extension 204 with longversion true.
                            Matcher pickupmatcher = Pattern.compile("^\\*\\*\\*(\\d+)$").matcher(extension);
                            if (pickupmatcher.matches()) {
                                longversion = true;
                                extension = pickupmatcher.group(1);
                            }
                            // A numeric target that is not a known peer becomes an INVITE button
                            // instead.
                            if (numericPattern.matcher(extension).matches() && !peersByName.containsKey(extension)) {
	                               return buildButton(key, peer, PhoneButtonType.INVITE, extension, title, userID);
	                           }
                            //Okay, its a pickup-button
                            
                            PhoneButtonPickup pbp  = new PhoneButtonPickup(key, peer, extension, title, longversion);
                            // Pickup prefix and suffix always come from the settings.
                            pbp.setPickupPrefix(this.settings.getPickupPrefix());
                            pbp.setPickupSuffix(this.settings.getPickupSuffix());
                            // Pickup buttons only exist for known peers; they observe that peer,
                            // otherwise null is returned.
                            if (peersByName.containsKey(extension)) {
                                pbp.observe(peersByName.get(extension));
                                // During startup the state is not pushed yet; after run() has
                                // loaded everything the button is updated at once.
                                if (!startingUp) {
                                    pbp.updateState(); //activate it immediately
                                }
                                LOGGER.out(6, "Added new Pickup-Button \"" + key + "\" to Peer " + peer.getPeerName() + " that observes peer " + extension, this);                                
                                return pbp;
                            } 
                            return null; 
                    }
                        // All DIV types share this path; each names its own redirect class through
                        // getReferClass.
                        case DIV:
                        case DIV_VM:
                        case DIV_ANO:
                        case DIV_TIME:
                        case DIV_PAR:
                        case DIV_DLG:
                        case DIV_INT:
                        case DIV_INT_VM:
                        case DIV_INT_ANO:
                        case DIV_INT_TIME:
                        case DIV_INT_PAR:
                        case DIV_EXT:
                        case DIV_EXT_VM:
                        case DIV_EXT_ANO:
                        case DIV_EXT_TIME:
                        case DIV_EXT_PAR: {
                            if (peer.hasButton(key)) {
                                return null;
                            }
                            //The concrete redirect class is given by the button type
                            Class referClass = type.getReferClass();
                            // A type without redirect class, or one that is not a
                            // PhoneButtonRedirect, yields null.
                            if (referClass == null) {
                                return null;
                            }
                            if (!PhoneButtonRedirect.class.isAssignableFrom(referClass)) {
                                LOGGER.out(3, "Button \"" + key + "\" (" + referClass.getName() + ") of Peer " + peer.getPeerName() + " is not a sub class of class PhoneButtonRedirect", this);
                                return null;
                            }
                            PhoneButtonRedirect redirect;
                            try {
                                referClass.getConstructors();
                                // The class is instantiated by reflection through its (String,
                                // AstPeer, String, String, int) constructor with 0 as last
                                // argument; every reflection failure is logged and gives null.
                                redirect = (PhoneButtonRedirect) referClass.getDeclaredConstructor(String.class, AstPeer.class, String.class, String.class, int.class)
                                        .newInstance(key, peer, extension, title, 0);
                            } catch (InstantiationException ex) {
                                LOGGER.out(3, ex.toString(), this);
                                return null;
                            } catch (IllegalAccessException ex) {
                                LOGGER.out(3, ex.toString(), this);
                                return null;
                            } catch (IllegalArgumentException ex) {
                                LOGGER.out(3, ex.toString(), this);
                                return null;
                            } catch (InvocationTargetException ex) {
                                LOGGER.out(3, ex.toString(), this);
                                return null;
                            } catch (NoSuchMethodException ex) {
                                LOGGER.out(3, ex.toString(), this);
                                return null;
                            } catch (SecurityException ex) {
                                LOGGER.out(3, ex.toString(), this);
                                return null;
                            }
                            LOGGER.out(6, "Added new Redirect-Button \"" + key + "\" to Peer " + peer.getPeerName() + " that aims at " + extension, this);
                            // The redirect is returned as a new button.
                            toret = redirect;
                            break;
                        }
                  case GROUPPICKUP: {
                            Integer groupnumber;
                            try {
                                // The extension must be a group number; other text gives null.
                                groupnumber = Integer.valueOf(extension);
                            } catch (NumberFormatException ex) {
                                return null;
                            }
                        if (peer.hasButton(key)) {
                              return null; //button-object still exists, but nothing to add
                           }
                            // An unknown group is created empty, so the button can observe it
                            // before members are loaded.
                            PickupGroup group = pickupGroups.get(groupnumber);
                            if (group == null) {
                                group = createPickupGroup(groupnumber);
                            }
                            PhoneButtonGroupPickup pbgp = new PhoneButtonGroupPickup(key, peer, extension, title);
                            // Prefix and suffix are only set when isLogAsterisk is on.
                            pbgp.setUsePrefix(settings.isLogAsterisk());
                            if (settings.isLogAsterisk()) {
                                pbgp.setPickupPrefix(this.settings.getPickupPrefix());
                                pbgp.setPickupSuffix(this.settings.getPickupSuffix());
                            }
                            pbgp.setObservedGroup(group);
                            toret = pbgp;
                            LOGGER.out(6, "Added new GroupPickup-Button \"" + key + "\" to Peer " + peer.getPeerName() + " that observes group " + extension, this);
                           
                            break;
                  }
                        case INVITE: {
                            //Look if we have an internal Dynamic-Invite code
                            Matcher invitematcher = inviteNumberPattern.matcher(extension);
                            // "INVITE:<digits>" becomes a dynamic invite for the captured digits.
                            if (invitematcher.matches()) {
                                String internal = invitematcher.group(1);
                                toret = buildButton(key, peer, PhoneButtonType.DYNINVITE, internal, title, userID);
                                return toret;
                            }
                           // For an existing invite button only its value is updated, and null
                           // tells the caller there is nothing to add.
                           if (peer.hasButton(key)) {
                                PhoneButton button2 = peer.getButton(key);
                                if (button2 == null) {
                                    return null;
                                }
                                // A different button class on the same key leaves everything
                                // unchanged.
                                if (button2 instanceof PhoneButtonInvite) {
                                    PhoneButtonInvite inviteButton = (PhoneButtonInvite) button2;                                                                      
                                    inviteButton.setValue(extension, userID);
                                    return null; //button-object still exists, but nothing to add; just update
                                }
                                return null; //Some other object typed that button...
                            }
                            // New invite buttons receive the extension and user id as their value.
                            toret = new PhoneButtonInvite(key, peer, extension, title, userID);
                            break;
                        }
                         case QUEUE: {
                            if (peer.hasButton(key)) {
                                PhoneButton button2 = peer.getButton(key);
                                if (button2 == null) {
                                    return null;
                                }
                                // An existing queue button gets the new value; other classes on
                                // the key are left alone.
                                if (button2 instanceof PhoneButtonQueue) {
                                    PhoneButtonQueue queueButton = (PhoneButtonQueue) button2;
                                    queueButton.setValue(extension, userID);
                                    return null; //button-object still exists, but nothing to add; just update
                                } 
                                return null; //Some other object typed that button...
                            }
                            // New queue buttons receive the extension and user id.
                            toret = new PhoneButtonQueue(key, peer, extension, title, userID);
                            break;
                         }
                        // Action URL buttons follow the same update-in-place rule as invite
                        // buttons.
                        case ACTIONURL: {
                            if (peer.hasButton(key)) {
                                PhoneButton button2 = peer.getButton(key);
                                if (button2 == null) {
                                    return null;
                                }
                                if (button2 instanceof PhoneButtonActionUrl) {
                                    PhoneButtonActionUrl urlButton = (PhoneButtonActionUrl) button2;                                                                      
                                    urlButton.update(extension, userID);
                                    return null; //button-object still exists, but nothing to add; just update
                                }
                                return null; //Some other object typed that button...
                            }
                            toret = new PhoneButtonActionUrl(key, peer, extension, title, userID);
                            break;
                        }
                        // Agent buttons follow the same update-in-place rule.
                        case AGENT: {
                            if (peer.hasButton(key)) {
                                PhoneButton button2 = peer.getButton(key);
                                if (button2 == null) {
                                    return null;
                                }
                                if (button2 instanceof PhoneButtonAgent) {
                                    PhoneButtonAgent agentButton = (PhoneButtonAgent) button2;
                                    agentButton.update(extension, userID);
                                    return null; //button-object still exists, but nothing to add; just update
                                } 
                                return null; //Some other object typed that button...
                            }
                            toret = new PhoneButtonAgent(key, peer, extension, title, userID);
                            break;
                        }
                       case AGENTPAUSED: {
                            if (peer.hasButton(key)) {
                                PhoneButton button2 = peer.getButton(key);
                                if (button2 == null) {
                                    return null;
                                }
                                if (button2 instanceof PhoneButtonAgentPaused) {
                                    PhoneButtonAgentPaused pausedButton = (PhoneButtonAgentPaused) button2;
                                    // Paused-agent buttons take the user id first and the
                                    // extension second in update.
                                    pausedButton.update(userID, extension);
                                    return null; //button-object still exists, but nothing to add; just update
                                } 
                                return null; //Some other object typed that button...
                            }
                            toret = new PhoneButtonAgentPaused(key, peer, extension, title, userID);
                            break;
                       }
                        // Dynamic invite buttons follow the same update-in-place rule.
                        case DYNINVITE: {
                            if (peer.hasButton(key)) {
                                PhoneButton button2 = peer.getButton(key);
                                if (button2 == null) {
                                    return null;
                                }
                                if (button2 instanceof PhoneButtonDynamicInvite) {
                                    PhoneButtonDynamicInvite inviteButton = (PhoneButtonDynamicInvite) button2;                                                                      
                                    inviteButton.update(extension, userID);
                                    return null; //button-object still exists, but nothing to add; just update
                                }
                                return null; //Some other object typed that button...
                            }
                            toret = new PhoneButtonDynamicInvite(key, peer, extension, title, userID);
                            break;
                        }
                        // CLIR and CLIP buttons are only created when the key is free; an existing
                        // button is never updated.
                        case CLIR_INT:
                            if (peer.hasButton(key)) {
                                return null;
                            }
                            toret = new PhoneButtonCLIRInt(key, peer, extension, title, userID);
                            LOGGER.out(6, "Added new Clir-Int-Button \"" + key + "\" to Peer " + peer.getPeerName() + " that aims at " + extension, this);
                            break;
                        case CLIR_EXT:
                            if (peer.hasButton(key)) {
                                return null;
                            }
                            toret = new PhoneButtonCLIRExt(key, peer, extension, title, userID);
                            LOGGER.out(6, "Added new Clir-Ext-Button \"" + key + "\" to Peer " + peer.getPeerName() + " that aims at " + extension, this);
                            break;
                        // The once-only CLIR button is handled like the internal and external
                        // ones.
                        case CLIR_ONCE:
                            if (peer.hasButton(key)) {
                                return null;
                            }
                            toret = new PhoneButtonCLIROnce(key, peer, extension, title, userID);
                            LOGGER.out(6, "Added new Clir-Once-Button \"" + key + "\" to Peer " + peer.getPeerName() + " that aims at " + extension, this);
                            break;    
                        // CLIP buttons exist for internal, external and both once-only variants,
                        // each with its own class.
                        case CLIP_INT:
                            if (peer.hasButton(key)) {
                                return null;
                            }
                            toret = new PhoneButtonCLIPInt(key, peer, extension, title, userID);
                            LOGGER.out(6, "Added new Clip-Button Int \"" + key + "\" to Peer " + peer.getPeerName() + " that aims at " + extension, this);
                            break;
                        case CLIP_EXT:
                            if (peer.hasButton(key)) {
                                return null;
                            }
                            toret = new PhoneButtonCLIPExt(key, peer, extension, title, userID);
                            LOGGER.out(6, "Added new Clip-Button Ext \"" + key + "\" to Peer " + peer.getPeerName() + " that aims at " + extension, this);
                            break;
                        case CLIP_INT_ONCE:
                            if (peer.hasButton(key)) {
                                return null;
                            }
                            toret = new PhoneButtonCLIPIntOnce(key, peer, extension, title, userID);
                            LOGGER.out(6, "Added new Clip-Button Int Once\"" + key + "\" to Peer " + peer.getPeerName() + " that aims at " + extension, this);
                            break;
                        case CLIP_EXT_ONCE:
                            if (peer.hasButton(key)) {
                                return null;
                            }
                            toret = new PhoneButtonCLIPExtOnce(key, peer, extension, title, userID);
                            LOGGER.out(6, "Added new Clip-Button Ext Once \"" + key + "\" to Peer " + peer.getPeerName() + " that aims at " + extension, this);
                            break;
                        // An existing DND button only recomputes its state.
                        case DND: {
                            if (peer.hasButton(key)) {
                                PhoneButton button = peer.getButton(key);
                                if (button == null) {
                                    return null;
                                }
                                if (button instanceof PhoneButtonDND) {
                                    PhoneButtonDND dndButton = (PhoneButtonDND) button;
                                    // No new data is taken; the DND button reads its state itself.
                                    dndButton.updateState();
                                    return null; //button-object still exists, but nothing to add; just update
                                } 
                                return null; //Some other object typed that button...
                            }
                            toret = new PhoneButtonDND(key, peer, extension, title, userID);
                            break;
                        }
                        // An existing call list button only recomputes its state.
                        case CALLLIST: {
                            if (peer.hasButton(key)) {
                                PhoneButton button2 = peer.getButton(key);
                                if (button2 == null) {
                                    return null;
                                }
                                if (button2 instanceof PhoneButtonCallList) {
                                    PhoneButtonCallList callListButton = (PhoneButtonCallList) button2;
                                    callListButton.updateState();
                                    return null; //button-object still exists, but nothing to add; just update
                                } 
                                return null; //Some other object typed that button...
                            }
                            toret = new PhoneButtonCallList(key, peer, extension, title, userID);
                            break;
                        }
                        // A free key creates a waiting-callers button; a used key refreshes an
                        // existing one.
                        case QCALL_WAITING: {
                            if (!peer.hasButton(key)) {
                                // Without extension the rotate template from the settings is used.
                                if (extension == null || extension.length() <= 0) {
                                	extension = this.settings.getRotateTemplate();
                                }
                                toret = new PhoneButtonQueueCallerWaiting(key, peer, extension, title, userID);
                                break;
                            } 
                            PhoneButton button = peer.getButton(key);
                            if (button == null) {
                                return null;
                            }
                            // Another class on the key leaves everything unchanged.
                            if (button instanceof PhoneButtonQueueCallerWaiting) {
                            	PhoneButtonQueueCallerWaiting waitingButton = (PhoneButtonQueueCallerWaiting) button;
                                waitingButton.refresh();
                                return null; //button-object still exists, but nothing to add; just update
                            }
                            return null; //Some other object typed that button...
                        }
                        // Queue redirect buttons resolve their queue right after creation.
                        case QDIVERSION: {
                            if (peer.hasButton(key)) {
                                return null;
                            }
                            PhoneButtonQueueRedirect buttonqd = new PhoneButtonQueueRedirect(key, peer, extension, title, userID);
                            buttonqd.resolveQueue();
                            toret = buttonqd;
                            break;
                        }
                        // The internal variant resolves its queue the same way.
                        case QDIVERSION_INT: {
                            if (peer.hasButton(key)) {
                                return null;
                            }
                            PhoneButtonQueueRedirectInternal buttonqdi = new PhoneButtonQueueRedirectInternal(key, peer, extension, title, userID);
                            buttonqdi.resolveQueue();
                            toret = buttonqdi;
                            break;
                        }
                        // The external variant resolves its queue the same way.
                        case QDIVERSION_EXT: {
                            if (peer.hasButton(key)) {
                                return null;
                            }
                            PhoneButtonQueueRedirectExternal buttonqde = new PhoneButtonQueueRedirectExternal(key, peer, extension, title, userID);
                            buttonqde.resolveQueue();
                            toret = buttonqde;
                            break;
                        }
                        case PROF_ROUTE_IN: {
                            if (peer.hasButton(key)) {
                                return null; //button-object still exists, but nothing to add                               
                            }
                            PhoneButtonInProfile ppi = new PhoneButtonInProfile(key, peer, extension, title, userID);
                            // Inbound profile buttons are registered with the routing profile
                            // manager.
                            routingProfiles.addProfile(ppi);
                            toret = ppi;
                            break;
                        }
                        // Types without a case are logged and give null.
                        default:
                            LOGGER.out(6, "Unknown ButtonType: "+type,this);
                            return null;
                    }
        return toret;   
        
    }

    /**
     * Tries to remove this button from the user.
     *
     * @param key The key
     * @param peername The peer to remove the button from
     */
    public boolean removeButton(String key, String peername) {
        AstPeer peer = null;
        // Hashtable throws for a null name, which is caught and then leads to false.
        try {
            peer = peersByName.get(peername);
        } catch (NullPointerException NP) {
            LOGGER.out(3, "Can not find peer for removing buttons. Key is null.", this);
        }
        if (peer == null) {
            return false;
        }
        // A key that holds no button gives false.
        if (!peer.hasButton(key)) {
            return false;
        }
            // The result of deleteButton is passed back to the caller.
            return peer.deleteButton(peer.getButton(key));

    }
    /**
     * Resets a peer
     * @param peername The peername
     * @return true, if the peer exists
     */
    public boolean resetPeer(String peername) {
        AstPeer peer = null;
        if (peersByName.containsKey(peername)) {
            peer = peersByName.get(peername);
            if (peer == null) {
                return false;
            }
            // Clears all buttons of the peer; true only for a loaded peer.
            peer.clearButtons();
            return true;
        }
        return false;
    }
    
    /**
     * Here we put in all infos of that button, we know
     *
     * @param peer The peer of the button
     * @param key The key
     */
    private String[] getButtonInfo(AstPeer peer, String key) {
        String[] toret = null;
        if (peer.hasButton(key)) {
            PhoneButton mybutton = peer.getButton(key);
            // Row of button name, type text, label and state text; null when the key holds no
            // button.
            toret = new String[4];
            toret[0] = mybutton.getName();
            // The internal and external queue redirect classes are tested before the plain queue
            // redirect class, and the CLIP once-only classes before the plain CLIP ones.
            if (mybutton instanceof PhoneButtonPickup) {
                toret[1] = "PickupButton";
            } else if (mybutton instanceof PhoneButtonInvite) {
                toret[1] = "InviteButton";
            } else if (mybutton instanceof PhoneButtonActionUrl) {
                toret[1] = "ActionUrlButton";
            } else if (mybutton instanceof PhoneButtonQueue) {
                    toret[1] = "QueueButton";
            } else if (mybutton instanceof PhoneButtonGroupPickup) {
                     toret[1] = "GroupPickup";
            } else if (mybutton instanceof PhoneButtonRedirect) {
                toret[1] = "RedirectButton";
            } else if (mybutton instanceof PhoneButtonDynamicInvite) {
                toret[1] = "DynInviteButton";
            } else if (mybutton instanceof PhoneButtonAgent) {
                toret[1] = "AgentButton";
            } else if (mybutton instanceof PhoneButtonAgentPaused) {
            	toret[1] = "AgentPausedButton";
            }else if (mybutton instanceof PhoneButtonDynamicInvite) {
                    toret[1] = "DynamicInviteButton";
            } else if (mybutton instanceof PhoneButtonCLIR) {
                   toret[1] = "CLIRButton";
            } else if (mybutton instanceof PhoneButtonCLIP) {
                if (mybutton instanceof PhoneButtonCLIPIntOnce) {
                    toret[1] = "CLIPButtonIntOnce";
                } else if (mybutton instanceof PhoneButtonCLIPExtOnce) {
                    toret[1] = "CLIPButtonExtOnce";
                } else if (mybutton instanceof PhoneButtonCLIPInt) {
                    toret[1] = "CLIPButtonInt";
                } else if (mybutton instanceof PhoneButtonCLIPExt) {
                    toret[1] = "CLIPButtonExt";
                } else {
                    toret[1] = "CLIPButton";
                }
            } else if (mybutton instanceof PhoneButtonDND) {
                  toret[1] = "DNDButton";
            } else if (mybutton instanceof PhoneButtonCallList) { 
                    toret[1] = "CallListButton";
            } else if (mybutton instanceof PhoneButtonQueueCallerWaiting) {             
                    toret[1] = "QCallerWaiting";               
            } else if (mybutton instanceof PhoneButtonQueueRedirectInternal) {              
                    toret[1] = "QCallerRedirectInt";                
            } else if (mybutton instanceof PhoneButtonQueueRedirectExternal) {               
                    toret[1] = "QCallerRedirectExt";                
            } else if (mybutton instanceof PhoneButtonQueueRedirect) {
                    toret[1] = "QCallerRedirect";                
            } else if (mybutton instanceof PhoneButtonInProfile) {
            	toret[1] = "InboundProfile";
            } else {
                // Classes not listed fall back to the description of the button type.
                toret[1] = mybutton.getType().getDescription();
            }
            toret[2] = mybutton.getLabel();

            // State codes: 0 Off, 1 On, 2 Hold, 3 Pickup, 4 Park, 5 Message, 6 Offline, 7 Error;
            // -9 and all other values give UNDEF.
            switch (mybutton.getState()) {
                case -9: {
                    toret[3] = "UNDEF";
                    break;
                }
                case 0: {
                    toret[3] = "Off";
                    break;
                }
                case 1: {
                    toret[3] = "On";
                    break;
                }
                case 2: {
                    toret[3] = "Hold";
                    break;
                }
                case 3: {
                    toret[3] = "Pickup";
                    break;
                }
                case 4: {
                    toret[3] = "Park";
                    break;
                }
                case 5: {
                    toret[3] = "Message";
                    break;
                }
                case 6: {
                    toret[3] = "Offline";
                    break;
                }
                case 7: {
                    toret[3] = "Error";
                    break;
                }
                default: {
                    toret[3] = "UNDEF";
                }
            }
        }
        return toret;
    }

    /**
     * Null for unknown peers and for peers whose address was cleared.
     */
    public String getPeerIp(String peerfrom) {
        if (peersByName.containsKey(peerfrom)) {
           return peersByName.get(peerfrom).getIpAddress();
        } else {
            return null;
        }
    }
    
    
    public String getPeerDisplayName(String peerfrom) {
        if (peersByName.containsKey(peerfrom)) {
           AstPeer peer = peersByName.get(peerfrom);
           String name = peer.getDisplayName();
           // The caller number is appended in parentheses, for example "Reception (204)"; a peer
           // without display name gives null.
           if (name != null) {
               name += " (" + peer.getCallerNumber() + ")";
           }
           return name;
        } else {
            return null;
        }
    }
    /**
     * Here we give the infos of a button of the user
     *
     * @param peerfrom The peer of the button
     * @param key The key
     */
    public String[] getPeerButtonInfo(String peerfrom, String key) {
        // Null for unknown peers, otherwise the row from getButtonInfo.
        if (peersByName.containsKey(peerfrom)) {
            AstPeer user = peersByName.get(peerfrom);
            return getButtonInfo(user, key);
        }
        return null;
    }

    /**
     * Here we put in information of all buttons of the user
     *
     * @param peerfrom The peer
     */
    public Vector getButtonInfos(String peerfrom) {
        if (peersByName.containsKey(peerfrom)) {
            AstPeer user = peersByName.get(peerfrom);
            String[] row = null;
            Vector toret = new Vector();
            // One row per button that is not null; an empty vector for a peer without buttons and
            // null for an unknown peer.
            PhoneButton[] buttons = user.getButtonArray();
            for (int i = 0; i < buttons.length; i++) {
                if (buttons[i] == null) {
                    continue;
                }
                row = getButtonInfo(user, buttons[i].getName());
                if (row != null) {
                    toret.add(row);
                }

            }
            return toret;
        } else {
            return null;
        }
    }

    /**
     * Returns 8 for an unknown peer; otherwise rebuilds the peer and returns 0.
     */
    public Integer reloadPeer(String peerfrom) {
        AstPeer peer = peersByName.get(peerfrom);
        if (peer == null) {
        	return 8;
        }
        // Buttons are cleared first so reloadKeys starts from an empty set.
        peer.clearButtons();
        // A peer without softkey profile gets the one from its user row, if any.
        if (peer.getSoftkeyProfileId() <= 0) {
            int softkeyid = this.getSoftkeyProfileId(peer);
            if (softkeyid > 0) {
                peer.setSoftkeyProfile(loadSoftkeyProfile(softkeyid), false);
            }
        }
        //Update keys
        peer.reloadKeys();
        // Keys come first, then dynamic invite buttons from abd, then diversion and caller-id
        // state.
        loadPeerInviteButtons(peer);
        //Diversion
        peer.setDiversion(getDiversion(peer));
        //Caller IDs
        peer.setClir(getClir(peer));
        peer.setClip(getClip(peer));
        // Finally all buttons are sent to the phone again.
        peer.resendButtons();
    	return 0;
    }
    
    /**
     * Does the same thing like the public method reloadPeer(String), but with the peer object
     * @param peer
     */
    public void reloadPeerSettings(AstPeer peer) {
    	if (peer == null) {
    		return;
    	}
    	  // Same steps as reloadPeer, but for a given object and without a result code.
    	  peer.clearButtons();
          if (peer.getSoftkeyProfileId() <= 0) {
              int softkeyid = this.getSoftkeyProfileId(peer);
              if (softkeyid > 0) {
                  peer.setSoftkeyProfile(loadSoftkeyProfile(softkeyid), false);
              }
          }
          //Update keys
          peer.reloadKeys();
          loadPeerInviteButtons(peer);
          //Diversion
          peer.setDiversion(getDiversion(peer));
          //Caller IDs
          peer.setClir(getClir(peer));
          peer.setClip(getClip(peer));
          peer.resendButtons();
    }

    /**
     * Get a channel by its name
     * @param channelName The channelname
     * @return The channel or null
     */
    public AstChannel findChannel(String channelName) {
    	
        Matcher sipMatch = sipChannelPattern.matcher(channelName);
        if (sipMatch.matches()) {
            String user = sipMatch.group(1);
            LOGGER.out(6, serverName + " :Sip-Channel" + channelName + " user is: " + user, this);
            AstPeer Peer = null;
            Peer = getPeer(user);
            if (Peer == null) {
                return null;
            }

            // The channel is searched only in the channel table of the peer named in the SIP
            // channel name; other names give null.
            return (AstChannel) Peer.getChannelTable().get(channelName);
        }

        return null;
    
    }

    /**
     * Here we put in information of all sip-channel of that user, we know
     *
     * @param peerfrom The peer
     */
    public Vector getChannelInfos(String peerfrom) {
        if (peersByName.containsKey(peerfrom)) {
            AstPeer user = peersByName.get(peerfrom);
            String[] row = null;
            Vector toret = new Vector();
            user.getChannelArray();
            AstChannel[] channels = user.getChannelArray();
            for (int i = 0; i < channels.length; i++) {
                if (channels[i] == null) {
                    continue;
                }
                row = new String[4];
                row[0] = channels[i].getName();
                row[1] = channels[i].getCallerId();
                int state = channels[i].getState();
                // States use the same codes as addChannel; -1 and unknown codes give "undef".
                switch (state) {
                    case 0:
                        row[2] = "down";
                        break;
                    case 2:
                        row[2] = "offhook";
                        break;
                    case 3:
                        row[2] = "dialing";
                        break;
                    case 4:
                        row[2] = "ring";
                        break;
                    case 5:
                        row[2] = "ringing";
                        break;
                    case 6:
                        row[2] = "up";
                        break;
                    case 7:
                        row[2] = "busy";
                        break;
                    default:
                        row[2] = "undef";
                }
                // The last column is the time of the channel's last state change.
                row[3] = channels[i].getStateTime().getTime().toString();
                toret.add(row);

            }
            return toret;
        } else {
            return null;
        }
    }

    public StringBuffer getGroupInfo(String peername) {
        StringBuffer toret = new StringBuffer();
        if (peersByName.containsKey(peername)) {
            AstPeer user = peersByName.get(peername);
            PermissionGroup[] groups = user.getPermissionGroups();
            // A peer without groups gets a note, but the header line is still written.
            if (groups == null || groups.length <= 0) {
                toret.append("No groups for this peer\n");
            }
            toret.append("Groups for peer %PEER%: \n".replaceAll("%PEER%", user.getPeerName()));
            for (int i = 0; i < groups.length; i++) {
                toret.append(groups[i].getName() + " (" + groups[i].getTitle() + ")\n");
                HashSet<PermissionGroup> implicits = new HashSet<PermissionGroup>();
                // Ancestor groups reached through a group are listed as implicit groups.
                groups[i].collectAncestors(implicits);
                if (implicits.size() > 0) {
                    PermissionGroup[] imp = implicits.toArray(new PermissionGroup[0]);
                    toret.append("\tImplicit groups: \n");
                    for (int y = 0; y < imp.length; y++) {
                        toret.append("\t" + imp[y].getName() + " (" + imp[y].getTitle() + ")\n");
                    }
                }
            }
            int[] mask = user.getBitMask();
            if (mask != null) {
                toret.append("\nGroup bitmask for this peer:\n");
                for (int i = 0; i < mask.length; i++) {
                    // Each mask block is printed in binary, for example a block value 5 prints as
                    // 101.
                    toret.append("block " + i + ": " + Integer.toBinaryString(mask[i]) + "\n");
                }
            } else {
                toret.append("\nNo groupmask found\n");
            }
            return toret;
        } else {
            toret.append("No such Peer\n");
            return toret;
        }
    }

    /**
     * Here we tell the server, that it should start a cleanup
     *
     * @param thetime When to run the task
     */
    public void setCleanupTime(Calendar thetime) {
        // Only stores the time; this class does not read it afterwards.
        cleanupTime = thetime;
    }

    /**
     * Refreshes the peer
     *
     */
    public boolean refreshPeer(String peerfrom) {
        AstPeer user = peersByName.get(peerfrom);
        if (peerfrom == null) {
            return false;
        }
        if (user == null) {
            return false;
        }      
        // Sends all buttons of the peer again; false for a missing name or unknown peer.
        user.resendButtons();
        return true;
    }

    
    private String getStateName(int state) {
        switch (state) {
            case 0:
                return "Down";
            case 2:
                return "Offhook";
            case 3:
                return "Dialing";
            case 4:
                return "Ring";
            case 5:
                return "Ringing";
            case 6:
                return "Up";
            case 7:
                return "Busy";
            // Unknown codes, including -1, give lowercase "down".
            default:
                return "down";
                }    
    }

     private void addToPickupGroup(int number, AstPeer peer) {
        Integer key = number;
        PickupGroup group = null;
        // The group is created on first use and the peer added.
        if (pickupGroups.containsKey(key)) {
            group = pickupGroups.get(key);
        } else { //Its new, we add it
            group = new PickupGroup(number);
            pickupGroups.put(key, group);
        }
        group.addPeer(peer);
        

    }

    /**
     * Unknown groups are ignored.
     */
    private void removeFromPickupGroup(int number, AstPeer peer) {
        Integer key = number;
        if (pickupGroups.containsKey(key)) {
            pickupGroups.get(key).removePeer(peer);
        }

    }

    /**
     * Peers with an agent are never static members; otherwise true when a membership row exists
     * for user and queue.
     */
    private boolean isStaticQueueMember(AstPeer peer, String queue) {
        if (peer.getAgent() != null) {
            return false;
        }
        int user_id = peer.getMaskCount();
        // The queue name is escaped and single-quoted in the query.
        String Query = "select queue_name from ast_queue_members where _user_id=" + user_id + " and queue_name='" + escapeSql(queue) + "';";
        ResultSet SQLData = buttond.query(Query);
        if (SQLData != null) {
            try {
                // first() is true only when a row exists.
                return SQLData.first();
            } catch (SQLException SQL) {
                return false;
            }
        } else {
            return false;
        }

    }
    /**
     * Create a new pickupgroup dynamically.
     * @param groupnumber
     * @return the new group or null, if it already exists
     */
     private PickupGroup createPickupGroup(Integer groupnumber) {
        // Returns the new group, or null when the number is already in use.
        if (!pickupGroups.containsKey(groupnumber)) {
            PickupGroup group = new PickupGroup(groupnumber);
            pickupGroups.put(groupnumber, group);
            return group;
        }
        return null;
    }

    /**
     * Checks the peer for dropping a button
     *
     * @param peername The user to operate on
     * @param buttonname The name (the key) of the button
     * @param number Currently no operation
     * @return The state of the query
     */
    public Integer dropButton(String peername, String buttonname, int number) {
        // Only checks that the peer exists: 8 when it does not, 0 otherwise; no button is removed.
        if ((AstPeer) peersByName.get(peername) == null) {
            return 8;
        }
        return 0;
    }

    /**
     * Called from UI-code
     *
     * @param peername The user to operate on
     * @return The state of the query
     */
    public Integer reloadDiversion(String peername) {
        // Rereads the diversion; returns 8 for an unknown peer and 0 otherwise, like the other
        // reload calls below.
        AstPeer peer = peersByName.get(peername);
        if (peer == null) {
            return 8;
        }
        peer.setDiversion(getDiversion(peer));
        return 0;
    }
    
    /**
     * Rereads DND from the dnd table.
     */
    public Integer reloadDnd(String peername) {
        AstPeer peer = peersByName.get(peername);
        if (peer == null) {
            return 8;
        }
        peer.setDnd(getDnd(peer));
        return 0;
    }
    
    /**
     * Rereads the CLIR settings; a missing row sets null.
     */
    public Integer reloadClir(String peername) {
        AstPeer peer = peersByName.get(peername);
        if (peer == null) {
            return 8;
        }
        peer.setClir(getClir(peer));
        return 0;
    }

    /**
     * Rereads the caller-id selection.
     */
    public Integer reloadClip(String peername) {
        AstPeer peer = peersByName.get(peername);
        if (peer == null) {
            return 8;
        }
        peer.setClip(getClip(peer));
        return 0;
    }
    /**
     * Read missedcalls for a SIP-peer from the database
     *
     * @param peername The user to operate on
     * @return The state of the query
     */
    public Integer reloadMissedCalls(String peername) {
        AstPeer peer = peersByName.get(peername);
        if (peer == null) {
            return 8;
        }
        // Direct missed calls set the diversion count; returns 5 when counting fails.
        int ret = getMissedCallCount(peer.getMaskCount(), false);
       
        if (ret >= 0) {
            peer.setDiversionCount(ret);
            return 0;
        }
        return 5;
    }
    
    /**
     * Read missed queue calls for a SIP-peer from the database
     *
     * @param peername The user to operate on
     * @return The state of the query
     */
    public Integer reloadMissedQueueCalls(String peername) {
        // Queue missed calls set the pending count; 8 for an unknown peer, 5 when counting fails.
        AstPeer peer = peersByName.get(peername);
        if (peer == null) {
            return 8;
        }
        int ret = getMissedCallCount(peer.getMaskCount(), true);
       
        if (ret >= 0) {
            peer.setPendingCount(ret);
            return 0;
        }
        return 5;
    }

    /**
     * Called from UI-code
     *
     * @param peername The user to operate on
     * @return The state of the query
     */
    public Integer reloadPickupGroups(String peername) {
        // An unknown peer is loaded from the database first; 8 if that fails.
        AstPeer peer = peersByName.get(peername);
        if (peer == null) {
            //That peer might be not added yet
            loadPeer(peername);
            peer = peersByName.get(peername);
            if (peer == null) {
                return 8;
            }
        }
        
        // Memberships are cleared before they are read again, so dropped groups disappear.
        peer.clearPickupGroups();
        loadPickupGroups(peer);
        peer.resendButtons();       
        return 0;
    }
    /**
     * Called from UI-code
     *
     * @param peername The user to operate on
     * @return The state of the query
     */
    public Integer reloadUserGroup(String peername) {
        // Rereads the peer's user group; returns 8 for an unknown peer.
        AstPeer peer = peersByName.get(peername);
        if (peer == null) {
            return 8;
        }
        loadPeerUserGroup(peer); //Reload Group - Data from Database
        return 0;
    }
    
    /**
     * Deletes a group. Requires the pickupgroup-Id
     *
     * @param groupid The id of the group
     */
    public boolean removePickupGroup(String groupid) {  
        try {
            Integer myGroupInt = Integer.valueOf(groupid);
            
            // The id arrives as text; a non-number or unknown group gives false.
            PickupGroup toRemove = this.pickupGroups.remove(myGroupInt);
            if (toRemove == null) {
                return false;
            }
            // The group's members are cleared after the group has left the table.
            toRemove.clearPeers();
            return true;
        } catch (NumberFormatException ex) {
            return false;
        } 
    }

    
       
    /**
     * Add a new channel cleaner and start it
     *
     */
    public void startChannelCleaner(Calendar startTime, AstManagerClient managerReceiver) {
        // The cleaner gets the live uid table and this connection.
        ChannelCleaner worker = new ChannelCleaner(startTime, managerReceiver, channelsByUid, this);       
		// channelCleaners is guarded by its own monitor, here and in channelCleanerFinished.
		synchronized (channelCleaners) {
			channelCleaners.add(worker);
		}
        worker.start();
    }
    
    /**
     * Remove a finished worker from our set
     *
     * @param oldWorker The finished worker
     */
    public void channelCleanerFinished(ChannelCleaner oldWorker) {       
        synchronized (channelCleaners) {
			channelCleaners.remove(oldWorker);
		}
        // The time of the last finished cleaner is recorded for getLastCleanupTime.
        lastCleanupTime = Calendar.getInstance();
    }

    /**
     * @return The amount of active channel-cleaners
     */
    public int getChannelCleanerCount() {
           return channelCleaners.size();
      }

    /**
     * @return the lastCleanupTime
     */
    public Calendar getLastCleanupTime() {
        return lastCleanupTime;
    }
    
  
    
      /**
     * Send a keep-alive packet to each attached manager-interface.
     */
    public boolean sendKeepAlive() {
      // Pings every manager client; always returns true.
      for (AstManagerClient client : managerClients) {
          client.sendPing();
      } 
      return true;

    }
    
    /**
     * This function tells the caller, if a hostname is already a known 
     * Asterisk-host
     * 
     * @param hostname The hostname to lookup 
     * @return True or False
     */
     public boolean isKnownHost(String hostname ) {
           // Compares the given text exactly with each host's address.
           Enumeration<AsteriskHost> all = hosts.elements();
           while (all.hasMoreElements()) {
               if (all.nextElement().getAddress().equals(hostname)) {
                   return true;
               }
           }
           return false;
    }

    public int getEventQueueSize() {
        return eventQueue.size();
    }
    
    /**
     * Counts over a snapshot of all peers: channels are summed, persistent peers count as
     * nobody-users and peers with an IP as online.
     */
    public String getStatistics() {
        int channelcount = 0;
        int nobodyPeers = 0;
        int peersOnline = 0;
        int peers = peersByName.size();
        
        AstPeer[] allPeers = new AstPeer[peers];
        peersByName.values().toArray(allPeers);
        for (int i = 0; i < allPeers.length; i++) {
            if (allPeers[i] != null) {
                channelcount += allPeers[i].getChannelCount();
                if (allPeers[i].isPersistent()) {
                    nobodyPeers++;
                }
                if (allPeers[i].getIpAddress() != null) {
                    peersOnline++;
                }
            }
            

        }
        
        String toret = "Peers in system: " + peers + "\n";
        toret += "Nobody-users: " + nobodyPeers + "\n";
        toret += "Peers online: " + peersOnline + "\n";
        toret += "Active channels: " + channelcount + "\n";
        return toret;
    }

    /**
     * Creates a new agent and puts it into list of agents. If Agent can not
     * be created (another agent with that name exists), null is returned.
     * @param agentname Number of the agent
     * @param agentid The ID of that agent
     * @return The Agent
     */
    public AstAgent addAgent(String agentname, Integer agentid, String surname, String firstname, String peerusername, boolean paused) {
        // A null number or an id of 0 or less refuses creation, as does a number already in use.
        if (agentname == null || agentid.intValue() <= 0) {
            return null;
        }
        if (this.agentsByNumber.containsKey(agentname)) {
            return null;
        }
        AstPeer peer = null;
        // A non-empty peer name attaches that peer when it is loaded.
        if (peerusername != null) {
            if (peerusername.length() > 0) {
            peer = peersByName.get(peerusername);
            }
        }
        
        // Both indexes are filled before listeners are notified.
        AstAgent newAgent = new AstAgent(agentname, agentid, peer, surname, firstname, paused);
        this.agentsByNumber.put(newAgent.getName(), newAgent);
        this.agentsById.put(newAgent.getMaskCount(), newAgent);
        LOGGER.out(5, "Added Agent " + newAgent.getName(), this);
        eventManager.notifyAgentDetailChanged(newAgent);
        return newAgent;
    }

    /**
     * Sets the accessor (peer) for an agent. Might be null.
     * @param agentnumber The number of the agent
     * @param peername the name of peer
     */
    public void loginAgent(String agentnumber, String peername) {
        // Agent number and peer name must both be given.
        if (agentnumber == null || peername == null) {
            return;
        }
        AstAgent agent = this.agentsByNumber.get(agentnumber);
        if (agent == null) {
            LOGGER.out(3, "Unknown agent " + agentnumber, this);
            return;
        }
        // An empty peer name leaves peer null, which replaces the agent's current peer with none.
        AstPeer peer = null;
        if (peername != null) {
            if (peername.length() > 0) {
                peer = peersByName.get(peername);
            }
        }
        // replacePeer returns the peer the agent had before, which listeners receive with the new
        // one.
        AstPeer oldPeer = agent.replacePeer(peer);           
        eventManager.notifyAgentRegistrationStateChanged(agent, peer, oldPeer);
        
        }
    /**
     * Removes an Agent, if that is possible
     * @param agentid The id of the agent
     */
    public void removeAgent(Integer agentid) {
        AstAgent toRemove = getAgent(agentid);
        if (toRemove == null) {
            LOGGER.out(3, "Can not find agent with Id " + agentid.toString() + " to remove", this);
            return;
        }
        // The agent is logged out asynchronously, removed from both indexes and finally detached
        // from its peer.
        toRemove.logoutAsync(null);
        this.agentsByNumber.remove(toRemove.getName());
        this.agentsById.remove(agentid);
        toRemove.detachPeer();
    }

    /**
     * Marks an Agent as being logged off
     *
     * @param agentname The number of the agent
     */
     public void logoffAgent(String agentname) {
        // Logs out the agent asynchronously; unknown numbers are ignored.
        if (agentname == null) {
            return;
        }
        AstAgent agent = this.agentsByNumber.get(agentname);
        if (agent == null) {
            return;
        }
        agent.logoutAsync(null);
    }

    /**
     * Marks the agent of a peer as being paused
     *
     * @param peername The name of the peer
     * @param queuename The name of the queue
     */
     public void setAgentPaused(String peername, boolean paused, String reason, String queuename) {
         // Looks the peer up by name and pauses or unpauses its agent; peers without an agent are
         // ignored.
         AstPeer peer = peersByName.get(peername);
         if (peer == null) {
             return;
         }
         if (peer.getAgent() == null) {
             return;
         }
         
         peer.getAgent().setPaused(paused, reason);


    }

    /**
     * Sets the state of an invite button of a peer
     *
     * @param peername The peer
     * @param buttonId The id of the button
     * @param value The value of the button
     * @param state "on", "off" or "error"
     * @return The state
     */
    public Integer setInviteState(String peername, String buttonId, String value, String state) {
        // Returns 8 for an unknown peer, 4 for an unknown state text and 0 after updating.
        AstPeer peer = peersByName.get(peername);
        if (peer == null) {
            return 8;
        }
        int buttonState;
        // State text is compared without case: "on" gives 1, "off" 0 and "error" 5.
        if (state.toLowerCase().equals("on")) {
            buttonState = 1;
        } else if (state.toLowerCase().equals("off")) {
            buttonState = 0;
        } else if (state.toLowerCase().equals("error")) {
            buttonState = 5;
        } else {
            return 4;
        }
        // This connection is passed as send queue, so the change reaches the phone.
        peer.updateDynamicInvites(buttonId, value, buttonState, this);
        
        return 0;
        
    }

    /**
     * Start a worker that fills in the queue data.
     *
     * @param queue The queue
     */
    public void loadQueueInfos(AstQueue queue) {
        // The database details of the queue are filled in by a worker thread.
        new AddQueueInfosWorker(queue, this).start();
    }
    
    /**
     * Looks for the Queue-object with specified name. Creates it, if it 
     * does not exist
     * @param queuename Name of the queue
     * @return the queueobject read or created
     */
     public AstQueue getOrCreateQueue(String queuename) {
        // Returns the known queue or creates one by name.
        AstQueue myqueue = queuesByName.get(queuename);
        if (myqueue != null) {
            return myqueue; //That one exists!
        }
        //Okay, we have to create one!
        myqueue = new AstQueue(queuename, null);
        // The new queue is stored at once without id; id, host and label only arrive once the
        // worker has run.
        queuesByName.put(queuename, myqueue);
        loadQueueInfos(myqueue);
        return myqueue;

    }
    
    /**
     * Tries to find a peer with the name specified and add it to the queue specified
     * If that queue does not exist, we add it on the fly!
     *
     * @param peerusername the name of the peer to search
     * @param queuename The queuename to add the peer to
     */
    public void addQueueMember(String peerusername, String queuename) {
        // Unknown queues are created on the fly.
        AstQueue myqueue = queuesByName.get(queuename);
        if (myqueue == null) {
            myqueue = getOrCreateQueue(queuename);
        }
        AstPeer peer = peersByName.get(peerusername);
        if (peer == null) {
            // An unknown peer is only loaded when the database has a positive user id for its
            // name.
            if (this.getUserIdByName(peerusername) <= 0) {
                //That peer is not in database
                return;
            }
            peer = loadPeer(peerusername);
            if (peer == null) {
                return;
            }
        }
        // Adds the peer to the queue.
        myqueue.addPeer(peer);       
        
    }

    /**
     * Look for the queue-member specified and remove him from the queue.
     *
     * @param peerusername the peer to remove
     * @param queuename The queuename to drop peer from, "*" for all dynamic queues
     */
    public void removeQueueMember(String peerusername, String queuename) {
        // The queue name "*" makes the peer leave all its queues; any other name removes it from
        // that queue only.
        if (!queuename.equals("*")) {
            AstQueue myqueue = queuesByName.get(queuename);
            if (myqueue == null) {
                myqueue = getOrCreateQueue(queuename);
            }
            AstPeer peer = peersByName.get(peerusername);
            if (peer == null) {
                if (this.getUserIdByName(peerusername) <= 0) {
                    //That peer is not in database
                    return;
                }
                peer = loadPeer(peerusername);
                if (peer == null) {
                    return;
                }
            }
            // The peer's buttons are sent again after it left the queue.
            myqueue.removePeer(peer);  
            peer.resendButtons();
        } else {
            // Unknown peers are loaded from the database first, as in the single-queue case.
            AstPeer peer = peersByName.get(peerusername);
            if (peer == null) {
                if (this.getUserIdByName(peerusername) <= 0) {
                    //That peer is not in database
                    return;
                }
                peer = loadPeer(peerusername);
                if (peer == null) {
                    return;
                }
            }
            peer.leaveAllQueues();
        }

    }
    
     /**
     * Read in the invite buttons from abd database
     */
    private void loadInviteButtons() {
    	// Nothing is read when abd is disabled.
    	if (!buttond.isAbdEnabled()) {
    		return;
    	}
        String Query = "SELECT `user`, `user_id`, `button_id`, `value`, `state` FROM `invite_buttons`;";
        AstPeer peer = null;
        
        ResultSet SQLData = buttond.queryAbd(Query, false);
        if (SQLData != null) {
            try {
                while (SQLData.next()) {
                    String username = SQLData.getString("user");
                    int user_id = SQLData.getInt("user_id");
                    String button_id = SQLData.getString("button_id");
                    String value = SQLData.getString("value");
                    int offhook = SQLData.getInt("state");
                    // Rows are matched to peers by user name.
                    peer = peersByName.get(username);
                    if (peer != null) {
                    	// The user id must also match the peer's id, so a name reused by another
                    	// user is not applied.
                    	if (user_id == peer.getMaskCount()) { //Check that this is really the user
                    		// null as send queue means the restored buttons are not pushed during
                    		// startup.
                    		peer.updateDynamicInvites(button_id, value, offhook, null); //no send queue
                    	}
                    }
                }           
            } catch (SQLException SQL) {
            LOGGER.out(1, "SQL error reading the ResultSet for dyn InviteButtons ", this);
            }
        }
    }
    
    
    /**
     * Read in the invite buttons from abd database for one peer
     */
    private void loadPeerInviteButtons(AstPeer peer) {
    	if (!buttond.isAbdEnabled()) {
    		return;
    	}
        String Query = "SELECT `button_id`, `value`, `state` FROM `invite_buttons` "
        		+ "WHERE `user_id` = "+peer.getMaskCount()+";";
        
        
        ResultSet SQLData = buttond.queryAbd(Query, false);
        if (SQLData != null) {
            try {
                while (SQLData.next()) {                  
                   
                    String button_id = SQLData.getString("button_id");
                    String value = SQLData.getString("value");
                    int offhook = SQLData.getInt("state");
                   
                    // Restores every invite button row of the peer without pushing it.
                    peer.updateDynamicInvites(button_id, value, offhook, null); //no send queue
                                        
                }           
            } catch (SQLException SQL) {
            LOGGER.out(1, "SQL error reading the ResultSet for dyn InviteButtons ", this);
            }
        }
    }
    
    /**
     * Execute a SQL-Update statement on the abd database
     * @param statement The SQL-command to execute
     */
    public void executeAbd(String statement) {
    	// Statements run only when abd is enabled; the result is not used.
    	if (!buttond.isAbdEnabled()) {
    		return;
    	}
    	 buttond.queryAbd(statement, true);
    }
    
    /**
     * Removes an usergroup from the internal list, if it does not exist in the database anymore
     * @param groupId The group to remove
     * @return true, if the group was removed
     */
    public boolean removeUserGroup(int groupId) {
		// A group still present in the database is kept and false returned.
		if (userGroupExists(groupId)) {
			return false; //The group still exists in the database
		}
    	//Now we remove it from our list
    	UserGroup group = this.userGroups.get(groupId);
    	if (group == null) {
    		return false; //Group does not exist - so we cant remove it
    	}
    	// The group leaves the table before it is dissolved.
    	this.userGroups.remove(groupId);
                
        group.dissolve(); 
    	return true;
       
    }
    
    /**
     * Reads a group-object from usergroups. Has to care about parents,
     * too.
     * @param usergroupid The id of the group
     * @return The group or null
     */
    public UserGroup loadUserGroupWithParents(int usergroupid) {
    	MPTT allNodes = this.loadUserGroupTree();
    	UserGroup parent = null;
    	// Ancestors come from a freshly read MPTT tree; null when the tree has none for this id.
    	Node[] parents = allNodes.getAncestors(usergroupid);
    	if (parents == null) {
    		return null;
    	}
    	// Each ancestor is taken from the cache or from loadUserGroup and chained as parent of the
    	// next one.
    	for (int i = 0; i < parents.length; i++) {
    		UserGroup toAdd = this.userGroups.get(parents[i].getId());
    		if (toAdd == null) {
    			UserGroup addedParent = this.loadUserGroup(parents[i].getKey());
    			if (parent != null) {
    				addedParent.setParentGroup(parent);
    			}
    			parent = addedParent;
    			continue;
    		}
    		parent = toAdd; //existing Group
    	}
    	// The requested group is read last and gets the last ancestor as parent.
    	UserGroup reserve = loadUserGroup(Integer.valueOf(usergroupid));
    	if (parent != null) {
    		reserve.setParentGroup(parent);
    	}
    	return reserve;
    }
    
    /**
     * Fetches all usergroups and looks, if there is something to change
     * on the in-ram-structure.
     */
    public void updateUserGroups() {
          // Builds a side table of groups and a new tree from the database, then merges them into
          // the live userGroups.
          Hashtable toret = new Hashtable();
        MPTT mptt = new MPTT(); //create Mptt-tree
        ResultSet SQLData = buttond.query("SELECT `id`, `lft`, `rgt`, `softkey_profile_id`, `name`, `title` FROM user_groups;");
        if (SQLData == null) {        
            return;
        }
        try {
            while (SQLData.next()) {
                int id = SQLData.getInt("id");
                int lft = SQLData.getInt("lft");
                int rgt = SQLData.getInt("rgt");
                String name = SQLData.getString("name");
                String title = SQLData.getString("title");
                int profile_id = SQLData.getInt("softkey_profile_id");
                SoftkeyProfile profile = null;
                // Softkey profiles not yet cached are loaded and cached on the way.
                if (profile_id > 0) {
                	profile = this.softkeyProfiles.get(profile_id);
                	if (profile == null) {
                		profile = this.loadSoftkeyProfile(profile_id);
                		if (profile != null) {
                			this.softkeyProfiles.put(profile.getProfileNumber(), profile);
                		}
                	}
                }
                UserGroup group = new UserGroup(id, name, title, null, profile);
                toret.put(group.getGroupNumber(), group);               
                //Now tell MPTT about it
                mptt.addNode(new Node(id, lft, rgt));                
            }
        } catch (SQLException SQL) {
            LOGGER.out(1, "SQL error reading the ResultSet of UserGroups", this);
        }
                
        Node[] nodes = mptt.getNodes();
        LinkedList<UserGroup> toDelete = new LinkedList<UserGroup>();
        for (int i = 0; i < nodes.length; i++) {
            // Each node is compared between the live table and the fresh table.
            UserGroup fromInRam = this.userGroups.get(nodes[i].getId());
            UserGroup fromDb = (UserGroup) toret.get(nodes[i].getId());
            // New groups are added under their cached parent, if that parent is known.
            if (fromInRam == null && fromDb != null) {
                //We have to create it
                UserGroup parent = this.userGroups.get(mptt.getParentId(fromDb.getGroupNumber()));
                if (parent != null) {
                    fromDb.setParentGroup(parent);
                }
                this.userGroups.put(fromDb.getGroupNumber(), fromDb);
                continue;
            }
            // Groups missing from the database are removed from the live table.
            if (fromDb == null && fromInRam != null) {
                //We have to remove it
                this.removeUserGroup(fromInRam.getGroupNumber().intValue());
                continue;
            }
            
            // Changed name or description is copied onto the live object so existing references
            // stay valid.
            if (!fromDb.getGroupName().equals(fromInRam.getGroupName())) {
                fromInRam.setGroupName(fromDb.getGroupName());
            }
            if (!fromDb.getDescription().equals(fromInRam.getDescription())) {
                fromInRam.setDescription(fromDb.getDescription());
            }
            // Profiles are compared by reference; a changed one is set and the group queued for
            // notification.
            if (fromDb.getSoftkeyProfile() != fromInRam.getSoftkeyProfile()) {
                fromInRam.setSoftkeyProfile(fromDb.getSoftkeyProfile(), false);
                toDelete.addLast(fromInRam);
            }
            
        }
        //Tell the changed groups to update, sub groups are covered by their parent
        while (!toDelete.isEmpty()) {
            // Groups inside a queued group's collectGroups set are dropped from the queue, so one
            // notification covers a group and its subgroups.
            UserGroup delGroup = toDelete.removeFirst();
            HashSet<UserGroup> affected = new HashSet<UserGroup>();
            delGroup.collectGroups(affected);
            for (UserGroup affectedGroup : affected) {
                toDelete.remove(affectedGroup);
            }               
            // The changed group tells its listeners about the new softkey profile.
            delGroup.notifySoftkeyProfileChanged();
        }
        
    }
    
    /**
     * Creates a new SoftkeyProfile, if needed. Otherwise the known profile
     * is reloaded and marked as modified.
     * @param id The id of the softkeyprofile
     */
    public void updateSoftkeyProfile(int id) {
    	// A profile not yet cached is loaded and cached without softkeys and without notification.
    	SoftkeyProfile profile = this.softkeyProfiles.get(id);
    	if (profile == null) {   		
    		profile = this.loadSoftkeyProfile(id);
    		if (profile != null) {
    			this.softkeyProfiles.put(profile.getProfileNumber(), profile);
    			return;
    		}
    	}
    	
    	// A cached profile loses its softkeys, reads them again and tells its listeners with code
    	// 2.
    	profile.clearSoftkeys();
    	loadSoftkeys(profile); //read in the new data
        profile.notifyListeners(2);
    }
    
    /**
     * Removes a softkeyprofile from the internal list, if it does not exist
     * in the database anymore.
     * @param id The id of the profile to remove
     */
    public void removeSoftkeyProfile(int id) {
    	
    	// A profile still present in the database is kept.
    	if (softkeyProfileExists(id)) {
    		return;
    	}
    	// The removed profile tells its listeners that its softkeys are gone.
    	SoftkeyProfile profile = this.softkeyProfiles.remove(Integer.valueOf(id));
    	if (profile != null) {
    		profile.notifySoftkeysRemoved();
    	}    	
    }

    public File getDataDirectory() {
        return buttond.getDataDirectory();
    }
    
     /**
      * Sends the message through NotifyPhone and returns its result.
      */
     public boolean sendTcp(String IP, int port, String message) {
        return NotifyPhone.sendTCP(IP, port, message);
    }
     
     public String getPhoneServerUrl() {
         return this.settings.getPhoneServerUrl();
     }
     
     public boolean isPushEnabled() {
         return this.settings.isPushEnabled();
     }
     
      public boolean isXmlBrowserEnabled() {
         return this.settings.isXmlBrowserEnabled();
     }
      
      private void updateMissedCalls() {
          try {
              // Hands a snapshot array of all peers to the missed-call worker.
              int peers = peersByName.size();
              AstPeer[] allPeers = new AstPeer[peers];
              allPeers = peersByName.values().toArray(allPeers);
              if (this.missedCallWorker != null) {
                    this.missedCallWorker.enqueuePeers(allPeers);
              }            
          } catch (NullPointerException ex) {
        	  LOGGER.out(3, "Failed to trigger update of missed calls: " + ex.getMessage(),this);
          }
      }
      
      public String getDefaultLanguage() {
          // Returns the dial prefix from the settings.
          return this.settings.getDialPrefix();
      }
      
      public AstAgent[] getAgents() {
          // Returns a snapshot array of all agents.
          AstAgent[] toret = new AstAgent[0];
          return this.agentsById.values().toArray(toret);
      }
      
      public AstAgent getAgent(Integer id) {
          return this.agentsById.get(id);
      }
      
      /**
       * Starts a new worker for an agent queue action
       * @param agent The agent
       * @param queue  The queue named in the agent's statement
       * @param queue2 The second queue for moving
       * @param action The action "MOVE", "ADD" or "REMOVE"
       * @return true
       */
      public boolean startAgentQueueWorker(AstAgent agent, AstQueue queue, AstQueue queue2, String action, WorkerTask task) {
          // ADD, REMOVE and MOVE each run their worker on a new thread with the task attached;
          // other action texts start nothing, and true is returned in every case.
          if (action.equals("ADD")) {
              AgentQueueAddedWorker worker = new AgentQueueAddedWorker(agent, queue, this);
              worker.setTask(task);
              new Thread(worker).start();
          } else if (action.equals("REMOVE")) {
              AgentQueueRemovedWorker worker = new AgentQueueRemovedWorker(agent, queue, this);
              worker.setTask(task);
              new Thread(worker).start();
          } else if (action.equals("MOVE")) {
              AgentQueueMovedWorker worker = new AgentQueueMovedWorker(agent, queue, queue2, this);
              worker.setTask(task);
              new Thread(worker).start();
          }
          return true;
      }
      
      public PelraBex getButtond() {
    	  return this.buttond;
      }

    public void clearQueueEntries() {
          buttond.clearQueueEntries();
      }
    
    public int getActiveRoutingProfile() {
    	// Reads the active mode from the routing profile manager.
    	return routingProfiles.getMode();
    }
    
    private boolean setRoutingProfile(int id) {
    	// Any id is passed on; always returns true.
    	routingProfiles.setMode(id);
    	return true;
    }
    
    @Override
    public boolean supportsType(PermissionGroup.Type type) {
        // User, queue, host and agent groups are supported; other types are not.
        switch (type) {
            case USER: return true;         
            case QUEUE: return true;  
            case HOST: return true; 
            case AGENT: return true;    
            default: return false;
        }
    }
    
    @Override
    public boolean acceptsGroupable(Groupable object) {
        // A groupable is accepted when an object of its type with its mask count as id is loaded
        // here.
        switch (object.getType()) {
            case USER: return (AstPeer) peersById.get(object.getMaskCount()) != null;               
            case QUEUE: return (AstQueue) queuesById.get(object.getMaskCount()) != null;              
            case HOST: return (AsteriskHost) hosts.get(object.getMaskCount()) != null;               
            case AGENT: return  (AstAgent) agentsById.get(object.getMaskCount()) != null;               
            default: return false;
        }
    }
    
    @Override
    public Groupable getGroupable(int id, PermissionGroup.Type type) {
        // Looks the object up by type and id in the matching table; null for other types or
        // unknown ids.
        switch (type) {
            case USER: return (AstPeer) peersById.get(id);               
            case QUEUE: return (AstQueue) queuesById.get(id);              
            case HOST: return (AsteriskHost) hosts.get(id);               
            case AGENT: return  (AstAgent) agentsById.get(id);               
            default: return null;
        }
    }
    
    public AbdEntityEventManager getEventManager() {
    	return this.eventManager;
    }
    
    public synchronized void addWriterJob(WriterJob job) {
    	//Maybe restart the writer thread
    	if (fileWriter == null || !fileWriter.isAlive()) {
            // A missing or dead writer is only replaced while running; after shutdown no new
            // thread is started.
            if (this.running) { //Do only if we are running itself ...
                LOGGER.out(1, "The writer thread died unexpected. Creating a new one.", this);
                fileWriter = new FileWriterThread(this);
            	fileWriter.start();
            }
    	}
    	// Without a writer the job is dropped and logged.
    	try {
    		this.fileWriter.enqueue(job);
    	} catch (NullPointerException ex) {
    		LOGGER.out(3, "No filewriter present", this);
    	}
    	
    }
    
    public Integer getWriterQueueSize() {
    	// Returns -1 when no writer exists.
    	try {
    		return this.fileWriter.queueSize();
    	} catch (NullPointerException ex) {
    		return new Integer(-1);
    	}
    }
    
    public void loadLicenses() {
        this.coreLicense = this.licenseManager.getLicense(License.LicenseType.CORE);
        // The call-center licence is only asked for when a core licence exists.
        if (this.coreLicense != null) {
            this.callCenterLicense = this.licenseManager.getLicense(License.LicenseType.CALLCENTER);
        } else {
            this.callCenterLicense = null;
        }
    }
    
    public boolean hasCoreLicense() {
       if (this.coreLicense != null) {
           return true;
       } 
       return false;
    }     	
    
    public boolean isLicensed() {
       if (this.coreLicense != null) {
           return true;
       } 
       return false;
    }  
    
    /**
     * Reads the permission manager from PelraBex each time; it may be null.
     */
    public PermissionManager getPermissionManager() {
        return buttond.getPermissionManager();
    }

    public void refreshQueues() {
        AstQueue[] allQueues =  new AstQueue[queuesByName.size()];
        
        allQueues = queuesByName.values().toArray(allQueues);
        for (int i = 0; i < allQueues.length; i++) {
            // Each queue is told to recompute whether it pushes.
            allQueues[i].isPushEnabled(true);            
        }
    }
    
    public void refreshPeerPermissions() {
        AstPeer[] allPeers = new AstPeer[peersByName.size()];
        
        allPeers = peersByName.values().toArray(allPeers);
        for (int i = 0; i < allPeers.length; i++) {
            // Each peer recomputes its permissions.
            allPeers[i].onPermissionsChanged();           
        }
    }
    
    public void refreshPeerProfiles() {
        AstPeer[] allPeers = new AstPeer[peersByName.size()];
        
        allPeers = peersByName.values().toArray(allPeers);
        for (int i = 0; i < allPeers.length; i++) {
            // Each peer recomputes whether it shows the routing profile.
            allPeers[i].shouldDisplayProfile(true);           
        }
    }
    
    private void createBridge(String uniqueid) {
    	// A bridge id that is already known keeps its object.
    	synchronized (bridges) {
			if (!bridges.containsKey(uniqueid)) {
                            bridges.put(uniqueid, new AstBridge(uniqueid));
                        }
                }
    }
    
    private boolean destroyBridge(String uniqueid) {
    	AstBridge bridge;
	    	// The bridge is taken out of the map under the lock and closed outside it.
	    	synchronized (bridges) {
				if (!bridges.containsKey(uniqueid)) {
	    			return false;
	    		}
	    		bridge = bridges.remove(uniqueid);
	    	}
    	if (bridge != null) {
    		bridge.close();
    		return true;
    	}
    	return false;
    }
    
    /**
     * Both the channel uid and the bridge id must be known; otherwise false.
     */
    private boolean enterBridge(String uid_bridge, String channel) {
    	AstChannel channo = channelsByUid.get(channel);
    	if (channo == null) {
    		return false;
    	}
    	AstBridge bridge;
    	synchronized (bridges) {
			if (!bridges.containsKey(uid_bridge)) {
    			return false;
    		}
			bridge = bridges.get(uid_bridge);
    	}    	
    	// The channel reports whether it joined the bridge.
    	return channo.joinBridge(bridge);
    }
    
    /**
     * Same lookups as enterBridge; the channel reports whether it left.
     */
    private boolean leaveBridge(String uid_bridge, String channel) {
    	AstChannel channo = channelsByUid.get(channel);
    	if (channo == null) {
    		return false;
    	}
    	AstBridge bridge;
    	synchronized (bridges) {
			if (!bridges.containsKey(uid_bridge)) {
    			return false;
    		}
			bridge = bridges.get(uid_bridge);
    	}    	
    	return channo.leaveBridge(bridge);
    }
    
     public void updateRoutingProfile(AstPeer peer, boolean dnd) {
         // Exceptions from the routing profile manager's NullPointerException are swallowed here.
         try {
             this.routingProfiles.setPeerRegistered(peer, dnd);
         } catch (NullPointerException ex) {
             //Only do nothing
         }
    }
     
      @Override
      public void handleEvent(PSystemEvent event) {
            // Group removal refreshes all peers or all queues, depending on the type of the
            // removed group.
            if (event instanceof PGroupEvent) {
            LOGGER.out(9, "Received event of type `PGroupEvent`", this);
            if (event instanceof PGroupRemovedEvent) {
                try {
                	PermissionGroup group = ((PGroupRemovedEvent)event).getOriginGroup();
                	// User groups refresh both permissions and profile display of all peers; queue
                	// groups refresh all queues; other types do nothing.
                	switch (group.getType()) {
                		case USER:
                		     refreshPeerPermissions();
                		     refreshPeerProfiles();                		     
                		     break;
                		case QUEUE:
                			refreshQueues();
                			break;
                		default:
                			break;
                	}                	
                } catch (NullPointerException ex) {
                    LOGGER.out(3, ex.toString(), this);
                } catch (ClassCastException ex2) {
                    LOGGER.out(3, ex2.toString(), this);
                } catch (Exception ex3) {
                    LOGGER.out(3, ex3.toString(), this);
                }
            }
            } else if (event instanceof PGroupMemberEvent) {
                // A member change refreshes only that member, peer or queue.
                LOGGER.out(9, "Received event of type `PGroupMemberEvent`", this);
                try {
                    Groupable member = ((PGroupMemberEvent)event).getMember();
                    if (member instanceof AstPeer) {
                        AstPeer peer = (AstPeer)member;
                        peer.onPermissionsChanged(); 
                        peer.shouldDisplayProfile(true);
                    } else if (member instanceof AstQueue) {
                        AstQueue queue = (AstQueue)member;
                        queue.isPushEnabled(true);                    
                    }      
                } catch (NullPointerException ex) {
                    LOGGER.out(3, ex.toString(), this);
                } catch (ClassCastException ex2) {
                    LOGGER.out(3, ex2.toString(), this);
                } catch (Exception ex3) {
                    LOGGER.out(3, ex3.toString(), this);
                }
            } else if (event instanceof PGroupIncludeEvent) {
                LOGGER.out(9, "Received event of type `PGroupIncludeEvent`", this);
                try {
                    // An include change refreshes every member of the origin group.
                    Groupable[] members = ((PGroupIncludeEvent)event).getOriginGroup().getMembers();
                    for (int i = 0; i < members.length; i++) {
                        if (members[i] instanceof AstPeer) {
                            AstPeer peer = (AstPeer)members[i];
                            peer.onPermissionsChanged(); 
                            peer.shouldDisplayProfile(true);
                        } else if (members[i]  instanceof AstQueue) {
                            AstQueue queue = (AstQueue)members[i];
                            queue.isPushEnabled(true);                    
                        }                                
                    }
                } catch (NullPointerException ex) {
                    LOGGER.out(3, ex.toString(), this);
                } catch (ClassCastException ex2) {
                    LOGGER.out(3, ex2.toString(), this);
                } catch (Exception ex3) {
                    LOGGER.out(3, ex3.toString(), this);
                }  
            } else if (event instanceof PermissionEvent) {
            	// Permission events only act for push_message and display_profile_in.
            	LOGGER.out(9, "Received event of type `PermissionEvent`", this);
            	 PermissionEvent permEvent = (PermissionEvent)event;
            	 // push_message refreshes permissions of member peers and push state of member
            	 // queues.
            	 if (permEvent.getPermission().getName().equals("push_message")) {
            		 try {
	            		 Groupable[] members = permEvent.getOriginGroup().getMembers();
	            		 for (int i = 0; i < members.length; i++) {
		                      if (members[i] instanceof AstPeer) {
		                          AstPeer peer = (AstPeer)members[i];
		                          peer.onPermissionsChanged(); 
		                      } else if (members[i]  instanceof AstQueue) {
		                          AstQueue queue = (AstQueue)members[i];
		                          queue.isPushEnabled(true);                    
		                      }                                
		                  }
	            	} catch (NullPointerException ex) {
	                    LOGGER.out(3, ex.toString(), this);
	                } catch (ClassCastException ex2) {
	                    LOGGER.out(3, ex2.toString(), this);
	                } catch (Exception ex3) {
	                    LOGGER.out(3, ex3.toString(), this);
	                }
            	 } else if (permEvent.getPermission().getName().equals("display_profile_in")) {
            		 // display_profile_in only refreshes profile display of member peers.
            		 try {
	            		 Groupable[] members = permEvent.getOriginGroup().getMembers();
	            		 for (int i = 0; i < members.length; i++) {
		                      if (members[i] instanceof AstPeer) {
		                          AstPeer peer = (AstPeer)members[i];                                  
		                          peer.shouldDisplayProfile(true);
		                      }                                
		                 }
	            	} catch (NullPointerException ex) {
	                    LOGGER.out(3, ex.toString(), this);
	                } catch (ClassCastException ex2) {
	                    LOGGER.out(3, ex2.toString(), this);
	                } catch (Exception ex3) {
	                    LOGGER.out(3, ex3.toString(), this);
	                }
            	 }
            }
        }
        

    /**
     * Asks every manager client for a fresh channel status; when a status list is complete,
     * the channel cleaner removes the channels that were not in it.
     */
    public boolean reconnectClients() {
        // Asks every manager client for fresh channel status; always returns true.
        for (AstManagerClient client : managerClients) {
            client.requestStatus();
        }
        return true;
    }

    public AstConnectionSetting getSettings() {
        return settings;
    }

    /** The address the phones reach this daemon on. */
    public String getLocalAddress() {
        return settings.getUdpSocketIp();
    }

    /** No setting turns advanced pause support on. */
    public boolean usesAdvancedPause() {
        return false;
    }
}
