/*
 * Serves JSON clients over TCP by turning the live peer, queue and agent entities held by the
 * central PelraBex object into response and event objects. The listener is a thread: connect()
 * opens the server socket and starts run(), which wraps each accepted socket in a
 * JsonSocketConnection kept in the shared connections Vector until disconnect() stops the loop and
 * every connection. Request methods called with a user id build lists or carry out agent and
 * channel actions, filtered through the user's permission groups as resolved by
 * getGroupmembersByPermission. Registered with the event manager at construction, the entity
 * callbacks build one message per change and queue that same object on every open connection.
 */
package pelrabex.json.server;

import pelrabex.PelraBex;
import pelrabex.entity.AstAgent;
import pelrabex.entity.AstChannel;
import pelrabex.entity.AstPeer;
import pelrabex.entity.AstQueue;
import pelrabex.entity.QueueEntry;
import pelrabex.entity.event.AbdEventSource;
import pelrabex.entity.event.EntityStateListener;
import pelrabex.entity.permission.Groupable;
import pelrabex.entity.permission.Permission;
import pelrabex.entity.permission.PermissionGroup;
import pelrabex.entity.state.Diversion;
import pelrabex.entity.state.QueueState;
import pelrabex.entity.worker.SpyThread;
import pelrabex.entity.worker.WorkerTask;
import pelrabex.json.objects.agent.AgentDetails;
import pelrabex.json.objects.agent.AgentQueue;
import pelrabex.json.objects.agent.AgentQueueAddedEvent;
import pelrabex.json.objects.agent.AgentQueuePenaltyChangedEvent;
import pelrabex.json.objects.agent.AgentQueueRemovedEvent;
import pelrabex.json.objects.agent.AgentState;
import pelrabex.json.objects.agent.PermissionAgent;
import pelrabex.json.objects.channel.Callerid;
import pelrabex.json.objects.channel.Channel;
import pelrabex.json.objects.peer.Name;
import pelrabex.json.objects.peer.Peer;
import pelrabex.json.objects.peer.PeerDetails;
import pelrabex.json.objects.peer.PeerState;
import pelrabex.json.objects.queue.Queue;
import pelrabex.json.objects.queue.QueueChannelChanged;
import pelrabex.json.objects.queue.QueueChannelJoined;
import pelrabex.json.objects.queue.QueueChannelLeft;
import pelrabex.json.objects.queue.QueueDetails;
import pelrabex.json.objects.queue.QueueMemberAdded;
import pelrabex.json.objects.queue.QueueMemberRemoved;
import pelrabex.json.objects.queue.QueueStats;
import pelrabex.json.objects.queue.QueuedChannel;
import pelrabex.json.objects.response.AgentDetailList;
import pelrabex.json.objects.response.AgentLogout;
import pelrabex.json.objects.response.AgentPauseUnpause;
import pelrabex.json.objects.response.AgentQueueAdded;
import pelrabex.json.objects.response.AgentQueueRemoved;
import pelrabex.json.objects.response.AgentSpy;
import pelrabex.json.objects.response.AgentStateList;
import pelrabex.json.objects.response.ChannelHangup;
import pelrabex.json.objects.response.PeerDetailList;
import pelrabex.json.objects.response.PeerStateList;
import pelrabex.json.objects.response.QueueList;
import pelrabex.json.objects.response.QueueStateList;
import pelrabex.json.objects.response.Response;
import pelrabex.util.LOGGER;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Vector;

/**
 * Plays two roles that share the connections list: the accept-loop thread started by connect(),
 * and the EntityStateListener whose callbacks run on whichever thread raises the entity events.
 */
public class JsonSocketListener extends Thread implements EntityStateListener{

    /**
     * Source of agents, channels, the permission manager and the event manager, and the target of
     * redirectCall; most builders and callbacks first test its isAlive() and return an empty list
     * or send nothing when it is false.
     */
    private PelraBex bd;
    /**
     * Null until connect() succeeds; disconnect() closes it so that the accept() blocked in run()
     * throws and the loop gets to re-read running.
     */
    private ServerSocket theServer;
    private int port;
    /**
     * Passed to the ServerSocket constructor as the maximum length of the queue of incoming
     * connections not yet accepted.
     */
    private int backlog;
    private String bind;
    /**
     * Cleared only by disconnect(); run() tests it once before each accept().
     */
    private boolean running = true;
    /**
     * Vector methods are synchronized one call at a time, so the broadcast callbacks copy it to an
     * array first and iterate the copy while connections are being added or removed.
     */
    private Vector<JsonSocketConnection> connections = new Vector<JsonSocketConnection>();

    /**
     * Registers with the event manager before any socket exists, so entity callbacks can run
     * before connect(); with no connections they build their message and drop it. The thread name
     * set here is what thread dumps show for the accept loop.
     */
    public JsonSocketListener(PelraBex bd, int port, int backlog, String bind) {
        this.bd = bd;
        this.port = port;
        this.backlog = backlog;
        this.bind = bind;
        this.setName("JsonSocketListener");
        this.bd.getEventManager().addListener(this);
    }

    /**
     * Binds to port on every local address, as the two-argument ServerSocket constructor does, and
     * starts the accept thread only when the bind succeeds; on IOException, such as a port already
     * in use, it logs and returns false without starting anything. Call it at most once, since
     * Thread.start() throws IllegalThreadStateException on a thread already started.
     */
    public boolean connect() {
        try {
            this.theServer = new ServerSocket(this.port, this.backlog);
            this.start();
            return true;
        } catch (IOException e) {
            LOGGER.out(1, "Error while creating ServerSocket.", this);
            return false;
        }
    }

    /**
     * Clears running before closing the socket so that when the close makes accept() throw, run()
     * sees false and leaves its loop. Connections are stopped only after the close succeeds; if
     * close() throws, the catch skips the loop and they stay running.
     */
    public void disconnect() {
        running = false;

        try {
            theServer.close();

            for(JsonSocketConnection conn : connections) {
                conn.stopit();
            }
        } catch (IOException e) {
            LOGGER.out(1, "Error while closing SocketListener.", this);
        }
    }

    /**
     * The connection is put in the list before it is started, so it already receives broadcasts
     * and can be found by removeSocketConection from its first moment of running.
     */
    private void addSocketConnection(Socket newSocket) {

        JsonSocketConnection newConn = new JsonSocketConnection(newSocket, this);
        connections.add(newConn);
        newConn.start();
    }
    /**
     * Drops a connection from the broadcast list; Vector.remove compares with equals and does
     * nothing for a connection that is not in the list.
     */
    public void removeSocketConection(JsonSocketConnection conn)
    {
        connections.remove(conn);
    }

    /**
     * Blocks in accept() and hands each new socket to addSocketConnection. Any exception,
     * including the SocketException raised when disconnect() closes the socket, is logged and the
     * loop re-checks running; while running is still true a failed accept is simply retried.
     */
    public void run() {
        while (running) {
            try {
                addSocketConnection(theServer.accept());
            } catch (Exception e) {
                LOGGER.out(1, "Error received while waiting for a socket", (Object) this);
            }
        }

        // The loop only ends once running is false, so this message is logged on every exit.
        if (!running) {
            LOGGER.out(4, "Do not worry, it is just a shutdown-call", (Object) this);
        }
    }

    public PelraBex getPelrabex() {
        return bd;
    }
    /**
     * Size at the moment of the call; it can change right after as connections are added or
     * removed.
     */
    public int getConnectionsSize()
    {
        return connections.size();
    }

    
    /**
     * Builds one PeerDetails per peer the user may see under monitor_peers. An unknown user or one
     * without groups yields an empty list, never null; an element that is not an AstPeer is logged
     * and skipped.
     */
    public PeerDetailList getPeerDetailList(Integer userId){
        Groupable[] groupables = getVisiblePeers(userId);
        PeerDetailList list = new PeerDetailList();
        if(groupables!=null&&groupables.length>0){
            for(int i=0; i<groupables.length;i++){
                try{
                    PeerDetails pd;
                    pd = getPeerDetail(((AstPeer)groupables[i]));
                    if(pd!=null)list.addPeers(pd);
                }catch (java.lang.ClassCastException e){
                    LOGGER.out(3, "Failed to cast object to AstPeer", (Object)this);
                    LOGGER.out(3, e.toString(), (Object)this);
                }
            }
            return list;
        }
        else{
            return list;
        }
    }
    /**
     * Returns null for a null peer, which the caller skips. The user id is the peer's mask count,
     * the username is its caller number, and the nobody flag comes from isPersistent().
     */
    private PeerDetails getPeerDetail(AstPeer peer){
        if(peer==null)return null;
        PeerDetails pd = new PeerDetails(peer.getPeerName());
        pd.setUserid(peer.getMaskCount());
        Name name = new Name();
        name.setUsername(peer.getCallerNumber());
        name.setFirstname(peer.getFirstName());
        name.setLastname(peer.getLastName());
        pd.setName(name);
        pd.setNobody(peer.isPersistent());
        return pd;
    }
    /////////////////////////////////////////
    //AstPeerStateListeners
    ////////////////////////////////////////////////
    @Override
    public void peerStateChanged(AstPeer source) {
        //prepare an object to reuse for all clients
        PeerState p = getPeerState(source);
        //see queuestatechanged for info obout this code
        JsonSocketConnection[] jsonSocketArr = new JsonSocketConnection[0];
        // One PeerState is built and the same instance is queued on every connection, so no
        // connection may change it. The toArray copy fixes the receivers of this event: a
        // connection added meanwhile misses it, one removed meanwhile still gets it.
        jsonSocketArr = connections.toArray(jsonSocketArr);
        for(int i=0; i<jsonSocketArr.length; i++){
            jsonSocketArr[i].addToSendQ(p);
        }
    }
    /**
     * Builds a full snapshot of one peer: do-not-disturb, the mapped state code, both diversion
     * types and targets, and one Channel per entry of getChannelArray(). A channel bridged to
     * another channel takes its caller id and link duration from that other channel; an unbridged
     * one gets an empty Callerid and no duration.
     */
    private PeerState getPeerState(AstPeer source) {
        //source has sent this to us, so we can keep this code more general
        PeerState ps = new PeerState(source.getPeerName());
        // isDndOff() is inverted, so a peer whose DND is off is sent with dnd false.
        ps.setDnd(!source.isDndOff());
        // Starting from AVAILABLE means a code outside 0 to 3 is reported as available; the agent
        // builders handle such codes differently.
        PeerState.State state = PeerState.State.AVAILABLE;
        // peer state codes: 0 offline, 1 busy, 2 ringing, 3 available
        switch (source.getState()) {
            case 1:
                state = PeerState.State.BUSY;
                break;
            case 0:
                state = PeerState.State.OFFLINE;
                break;
            case 3:
                state = PeerState.State.AVAILABLE;
                break;
            case 2:
                state = PeerState.State.RINGING;
                break;
            default:
                break;
        }
        ps.setState(state);
        // Without a Diversion object both directions are reported OFF with null targets, the same
        // result as type code 0 with no destinations.
        Diversion diversion = source.getDiversion();
        if(diversion==null){
            ps.setDivInternal(PeerState.Diversion.OFF);
            ps.setDivExternal(PeerState.Diversion.OFF);
            ps.setDivtgtstd(null);
            ps.setDivtgttmp(null);
        }
        else{
            // Internal and external types are mapped separately through diversionIntToEnum, so
            // each direction can have its own kind; the standard and custom targets are passed on
            // as they are.
            ps.setDivInternal(diversionIntToEnum(diversion.getInternalType()));
            ps.setDivExternal(diversionIntToEnum(diversion.getExternalType()));
            ps.setDivtgtstd(diversion.getStandardDestination());
            ps.setDivtgttmp(diversion.getCustomDestination());
        }
        // Read once so every channel of this snapshot measures its duration against the same
        // instant.
        Calendar now = Calendar.getInstance();
        long duration;
        //next up we loop the channels
        //naturally we have nothing to loop on the main property,
        //because all properties belong to just one object (channelCount)
        ArrayList<Channel> channels = new ArrayList<Channel>();
        AstChannel[] achannels = source.getChannelArray();

        // An empty channel array gives an empty list, which is still set on the state.
        for (int i = 0; i < achannels.length; i++) {
            Channel chann = new Channel();
            chann.setChannel(achannels[i].getName());
            chann.setDirection(achannels[i].getDirection());
            chann.setUid(achannels[i].getUniqueId());
            //prep callerid obj
            Callerid callerid = new Callerid();
            //check if the channel knows his peer
            if (achannels[i].getPeerChannel() != null) {
                //ok, lets use his callerid
                AstChannel peerc = achannels[i].getPeerChannel();
                callerid.setName(peerc.getCallerName());
                callerid.setNumber(peerc.getCallerId());
                //lets get the duration also, if it is linked
                duration = (now.getTimeInMillis() - peerc.getBridgeTime().getTimeInMillis());
                // A negative value, meaning a bridge time later than this clock's now, leaves the
                // duration unset; zero is kept.
                if (duration >= 0) chann.setDuration(new Long(duration));
            }
            //always set the callerid
            chann.setCallerid(callerid);
            //add the channel to the channel array
            channels.add(chann);
        }
        ps.setChannels(channels);
        return ps;
    }
    
    /**
     * Same visibility and skipping rules as getPeerDetailList, but each element carries the live
     * state from getPeerState instead of the static details.
     */
    public PeerStateList getPeerStateList(Integer userId) {
        Groupable[] groupables = getVisiblePeers(userId);
        PeerStateList list = new PeerStateList();
        if (groupables != null && groupables.length > 0) {
            for (int i = 0; i < groupables.length; i++) {
                try {
                    PeerState ps;
                    ps = getPeerState(((AstPeer) groupables[i]));
                    if (ps != null) {
                        list.addPeer(ps);
                    }
                } catch (java.lang.ClassCastException e) {
                    LOGGER.out(3, "Failed to cast object to AstPeer", (Object) this);
                    LOGGER.out(3, e.toString(), (Object) this);
                }
            }
            return list;
        } else {
            return list;
        }
    }
    
    
    
    /**
     * Lists the queues the user may monitor, each with a move-agent and a hangup flag. A false
     * isAlive() gives an empty list. A null result from getGroupmembersByPermission, meaning an
     * unknown user or no matching groups, becomes an empty set, so the flags then stay false
     * instead of failing.
     */
    public QueueList getQueueList(Integer userId) {

        //check if asterisk is up
        if (bd.isAlive() == false) return new QueueList();
        //find the peers we have movepermission on
        Groupable[] arrgroupable = getGroupmembersByPermission(userId, "move_agents", PermissionGroup.Type.QUEUE);
        HashSet<Groupable> movepermission = null;
        if(arrgroupable!=null)
            movepermission = new HashSet<Groupable>(Arrays.asList(arrgroupable));
        else
            movepermission = new HashSet<Groupable>();
        //find the peers we have hangupcalls permission on
        arrgroupable = getGroupmembersByPermission(userId, "remote_hangup_calls", PermissionGroup.Type.QUEUE);
        HashSet<Groupable> hangupcallspermission = null;
        if(arrgroupable!=null)
            hangupcallspermission = new HashSet<Groupable>(Arrays.asList(arrgroupable));
        else
            hangupcallspermission = new HashSet<Groupable>();
        //get the queue masks we have permission on
         Groupable[] queues = getVisibleQueues(userId);
         if(queues==null)return null;
         QueueList queueList = new QueueList();
	for(int i=0; i< queues.length;i++)
		{
			try{
			// getVisibleQueues adds monitor_queues members without casting them, so a member that
			// is not an AstQueue can reach here; the catch skips it.
			AstQueue queue = (AstQueue) queues[i];
                        QueueDetails qd = new QueueDetails(queue.getNumber());
                        // The mask count is the queue id clients send back to addAgentToQueue and
                        // the other queue actions, which match it against getMaskCount().
                        qd.setQueueid(queue.getMaskCount());
                        qd.setDescription(queue.getLabel());
                        qd.setHostid(queue.getHost().getHostId());
                        if(movepermission.contains(queues[i]))qd.setMoveagent(true);
                        if(hangupcallspermission.contains(queues[i]))qd.setHangupcalls(true);
                        // The maxwaiting field is filled from getPriority().
                        qd.setMaxwaiting(queue.getPriority());
                        queueList.addQueue(qd);
			}catch(java.lang.ClassCastException e){
				continue;
			}
		}
        return queueList;
    }
    
    /**
     * Builds live statistics and the waiting channels of each visible queue. The stats fields are
     * filled from QueueState exactly as queueStateChanged fills them: count from getPosition(),
     * members from getWaitingCount(), paused from getAbandonedCount(), available from
     * getIdleCount(), qcalls from getWaitTime(), plus hold and talk times.
     */
    public QueueStateList getQueueStatsList(Integer userId){
        if(bd.isAlive() == false) return new QueueStateList();
        Groupable[] queues = getVisibleQueues(userId);
        if(queues==null)return null;
        QueueStateList queueList = new QueueStateList();
	for(int i=0; i< queues.length;i++)
        {
                try{
                AstQueue queue = (AstQueue) queues[i];
                QueueState queuestate = queue.getQueueState();
                
                QueueStats qs = new QueueStats(queue.getNumber());
                qs.setCount(queuestate.getPosition());
                qs.setMembers(queuestate.getWaitingCount());
                qs.setPaused(queuestate.getAbandonedCount());
                qs.setAvailable(queuestate.getIdleCount());
                qs.setAvholdtime(queuestate.getHoldTime());
                qs.setAvtalktime(queuestate.getTalkTime());
                qs.setQcalls(queuestate.getWaitTime());
                
                // Taken per queue, so the wait times of one queue share one reference instant.
                Calendar now = Calendar.getInstance();
                // Each QueueEntry becomes a QueuedChannel with its position, caller and wait time;
                // an empty entry array gives an empty channel list.
                QueueEntry[] queueentries = queue.getEntries();
                ArrayList<QueuedChannel> channels = new ArrayList<QueuedChannel>();
                //Now loop te queued channels
                for(int j = 0; j<queueentries.length; j++ )
                {
                        //prepare obj
                        QueuedChannel chann = new QueuedChannel();
                        AstChannel ach = queueentries[j].getChannel();
                        chann.setChannel(ach.getName());//TEMP, may want to change this to something useful later
                        chann.setUid(ach.getUniqueId());
                        Calendar joindate = queueentries[j].getJoinTime();
                        // Wait time is now minus join time in milliseconds: an entry that joined
                        // 90 seconds ago gets 90000.
                        chann.setWaittime(now.getTimeInMillis()-joindate.getTimeInMillis());//set the waittime in millisec
                        //prepare the callerid
                        Callerid callerid = new Callerid();
                        callerid.setNumber(queueentries[j].getCallerId());
                        // The caller name slot carries the entry's unique id, the same choice
                        // queueStateChanged makes for its channel events.
                        callerid.setName(queueentries[j].getUniqueId());
                        chann.setCallerid(callerid);
                        //we pretend all queued channels to be direction IN
                        chann.setDirection(AstChannel.Direction.IN);//TODO: somehow find out if the direction is IN or OUT
                        chann.setPosition(queueentries[j].getPosition());
                        //grab accountcode from the entry we just created
                        chann.setDidext(ach.getAccountCode());
                        //add channel to the List
                        channels.add(chann);
                }
                qs.setChannels(channels);
                queueList.addQueue(qs);
                }catch(java.lang.ClassCastException e){
                        continue;
                }
        }
        return queueList;
    }
    
    
    
    
    /**
     * Lists every agent from bd.getAgents(), not only those in visible queues, with the user's
     * logoff, spy and pause rights on that agent and the agent's memberships limited to the
     * visible queues. An empty list comes back when isAlive() is false.
     */
    public AgentDetailList getAgentList(Integer userId) {
        if (!bd.isAlive()) {
            return new AgentDetailList();
        }
        Groupable[] queues = getVisibleQueues(userId);
        if (queues == null) {
            return null;
        }
        // Used as a filter below: a queue of the agent that the user may not monitor is left out
        // of its queue list, so an agent in no visible queue is still listed, with no queues.
        HashSet<Groupable> visibleQueues = new HashSet<Groupable>(Arrays.asList(queues));
        AgentDetailList list = new AgentDetailList();
        AstAgent[] agents = bd.getAgents();
        // Each of the three agent rights is resolved once as a set before the loop; a null result
        // becomes an empty set, which makes that right false for every agent.
        Groupable[] logoffPermissionSet = getGroupmembersByPermission(userId, "remote_logoff_agents", PermissionGroup.Type.AGENT);
        HashSet<Groupable> logoffPermission = null;
        if (logoffPermissionSet != null) {
            logoffPermission = new HashSet<Groupable>(Arrays.asList(logoffPermissionSet));
        } else {
            logoffPermission = new HashSet<Groupable>();
        }
        Groupable[] pausePermissionSet = getGroupmembersByPermission(userId, "remote_pause_agents", PermissionGroup.Type.AGENT);
        HashSet<Groupable> pausePermission = null;
        if (pausePermissionSet != null) {
            pausePermission = new HashSet<Groupable>(Arrays.asList(pausePermissionSet));
        } else {
            pausePermission = new HashSet<Groupable>();
        }
        Groupable[] spyPermissionSet = getGroupmembersByPermission(userId, "spy_calls", PermissionGroup.Type.AGENT);
        HashSet<Groupable> spyPermission = null;
        if (spyPermissionSet != null) {
            spyPermission = new HashSet<Groupable>(Arrays.asList(spyPermissionSet));
        } else {
            spyPermission = new HashSet<Groupable>();
        }
        for (int i = 0; i < agents.length; i++) {
            AgentDetails agentDetail = new AgentDetails(agents[i].getName());
            agentDetail.setAgentid(agents[i].getMaskCount());
            Name name = new Name();
            // The Name object is reused for agents: the extension goes in lastname and the device
            // in firstname.
            name.setLastname(agents[i].getExtension());
            name.setFirstname(agents[i].getDevice());
            agentDetail.setName(name);
            PermissionAgent agentPerm = new PermissionAgent();
            if (logoffPermission.contains(agents[i])) {
                agentPerm.setLogoff(true);
            } else {
                agentPerm.setLogoff(false);
            }
            if (spyPermission.contains(agents[i])) {
                agentPerm.setSpy(true);
            } else {
                agentPerm.setSpy(false);
            }
            if (pausePermission.contains(agents[i])) {
                agentPerm.setPause(true);
            } else {
                agentPerm.setPause(false);
            }
            agentDetail.setPerm(agentPerm);
            AstQueue[] queueList = agents[i].getQueues();
            for (int j = 0; j < queueList.length; j++) {
                if (visibleQueues.contains(queueList[j])) {
                    AgentQueue agentQueue = new AgentQueue(queueList[j].getNumber());
                    // A missing penalty for a queue is sent as 0.
                    Integer penalty = agents[i].getPenalty(queueList[j]);
                    if (penalty != null) {
                        agentQueue.setPenalty(penalty.intValue());
                    } else {
                        agentQueue.setPenalty(0);
                    }
                    agentDetail.addQueue(agentQueue);
                }
            }
            list.addAgent(agentDetail);
        }
        return list;
    }

    /**
     * Builds the current state of every agent.
     */
    public AgentStateList getAgentStateList(Integer userId) {
        // Unlike the other list builders it applies no permission filtering, so every caller gets
        // all agents whatever the user id. An agent without a peer is reported logged out,
        // OFFLINE, unpaused, with host id -1 and no channels.
        if (!bd.isAlive()) {
            return new AgentStateList();
        }
        AgentStateList list = new AgentStateList();
        AstAgent[] agents = bd.getAgents();
        for (int i = 0; i < agents.length; i++) {
            AgentState agentState = new AgentState(agents[i].getName());
            AstPeer peer = agents[i].getPeer();
            if (peer == null) {
                agentState.setLoggedin(false);
                agentState.setLoggedinhostid(-1);
                agentState.setState(AgentState.State.OFFLINE);
                agentState.setPaused(false);
                agentState.setPausereason(null);
                agentState.setWrapup(false);
            } else {
                agentState.setLoggedin(true);
                agentState.setLoggedinhostid(peer.getHost().getHostId());
                agentState.setPaused(agents[i].isPaused());
                agentState.setPausereason(agents[i].getPauseReason());
                agentState.setWrapup(agents[i].isOnline());
                // peer state codes: 0 offline, 1 busy, 2 ringing, 3 available
                switch (peer.getState()) {
                    case 1:
                        agentState.setState(AgentState.State.BUSY);
                        break;
                    case 0:
                        agentState.setState(AgentState.State.OFFLINE);
                        break;
                    case 3:
                        agentState.setState(AgentState.State.AVAILABLE);
                        break;
                    case 2:
                        agentState.setState(AgentState.State.RINGING);
                        break;
                    default:
                        break;
                }
                Calendar now = Calendar.getInstance();
                long duration;
                // Only channels bridged to another channel are reported; each becomes a
                // QueuedChannel whose caller, queue and timing details come from that other
                // channel.
                AstChannel[] channels = peer.getChannelArray();
                for (int j = 0; j < channels.length; j++) {//TODO: this is a copy paste block
                    if (channels[j].getPeerChannel() != null) {
                        AstChannel peerchannel = channels[j].getPeerChannel();
                        if (peerchannel == null) continue;
                        QueuedChannel chann = new QueuedChannel();
                        chann.setChannel(channels[j].getName());//TEMP, may want to change this to something useful later
                        chann.setDirection(channels[j].getDirection());
                        chann.setUid(channels[j].getUniqueId());
                        Callerid callerid = new Callerid();
                        // The caller name always comes from the bridged channel; only the number
                        // depends on the direction below.
                        callerid.setName(peerchannel.getCallerName());
                        //we need to know the direction, for now use the least intelligent way to find out
                        if (chann.getDirection() == AstChannel.Direction.OUT) {
                            //in this case, di peerchannel is not who we want, use our own channel instead
                            callerid.setNumber(channels[j].getContext());
                        } else {
                            //else use peerchannel as usual
                            callerid.setNumber(peerchannel.getCallerId());
                        }
                        chann.setCallerid(callerid);
                        // Queue details are added only when the bridged channel has a queue
                        // history entry that still names a queue; otherwise the channel is sent
                        // without queue, wait time or didext.
                        if (peerchannel.getQueueHistoryEntry() != null) {
                            if (peerchannel.getQueueHistoryEntry().getQueue() != null) {
                                Queue queue = new Queue();
                                queue.setName(peerchannel.getQueueHistoryEntry().getQueue().getNumber());
                                // The value is passed on unchanged from getDurationSeconds().
                                chann.setWaittime(peerchannel.getQueueHistoryEntry().getDurationSeconds());//set the waittime in millisec
                                chann.setQueue(queue);
                                //grab accountcode from the entry we just created, reuse
                                chann.setDidext(peerchannel.getAccountCode());
                            }
                        }
                        //check if the call is linked
                        //are we sure we want to display unlinked calls?
                        if (peerchannel.getBridgeTime() != null) {
                            // linkedtime is the absolute bridge instant in epoch milliseconds,
                            // while duration is the time elapsed since it; a bridge 4000 ms ago
                            // gives a duration of 4000.
                            chann.setLinkedtime(new Long(peerchannel.getBridgeTime().getTimeInMillis()));
                            duration = (now.getTimeInMillis() - peerchannel.getBridgeTime().getTimeInMillis());
                            // Only a positive duration is set here, whereas agentStateChanged also
                            // keeps zero.
                            if (duration > 0) chann.setDuration(new Long(duration));
                        }
                        agentState.addChannel(chann);
                    }
                }
            }
            list.addAgent(agentState);
        }
        return list;
    }

    /**
     * Validates the request step by step, each step only when the previous ones passed, so the
     * first failure's message is the one returned. The queue id must equal the mask count of a
     * queue the user holds move_agents on, which checks permission and finds the target in one
     * pass. When every check passes, redirectCall is invoked with mode ADD and no second queue.
     * The response echoes the parsed ids: for queueid 12 and agentid x it carries queueid 12,
     * agentid null and Could not read agent id.
     */
    public AgentQueueAdded addAgentToQueue(Integer userId, String agentid, String queueid, WorkerTask task) {
        AstQueue tarqueue = null;
        AstAgent agent = null;
        boolean done = true;
        String errormsg = null;

        Integer queueintid = null;
        Integer agentintid = null;

          Groupable[] queues = null;

        // first check if we can read the input;
        try{
            queueintid = Integer.valueOf(queueid);
        }catch (NumberFormatException ex){
            done = false;
            errormsg = "Could not read queue id.";
        }

        // first check if we can read the input;
        if(done){
            try{
                agentintid = Integer.valueOf(agentid);
            }catch (NumberFormatException ex){
                done = false;
                errormsg = "Could not read agent id.";
            }
        }

        if(done){
            // A null here means an unknown user or no move_agents groups; both are reported as a
            // permission resolution error.
            queues = getGroupmembersByPermission(userId, "move_agents", PermissionGroup.Type.QUEUE);
            if(queues == null){
                done = false;
                errormsg = "Error resolving permissions.";
            }
        }

        if(done){
            // The loop stops at the first queue whose mask count matches; no match leaves tarqueue
            // null and produces the permission error.
            for(int i=0; i< queues.length; i++){
                // getMaskCount() is boxed so it is compared with the parsed Integer by value;
                // queueintid is non-null here because done is still true.
                if (Integer.valueOf(queues[i].getMaskCount()).equals(queueintid)){
                    try{
                        tarqueue = (AstQueue) queues[i];
                        break;
                    }catch(java.lang.ClassCastException ex){
                        done = false;
                        errormsg = "Error while finding the traget queue.";
                    }
                }
            }
            if(tarqueue == null){
                done = false;
                errormsg = "You do not have the permission to move this agent.";
            }
        }
        if(done){
            // Looked up only after the queue check, so an unknown agent combined with a forbidden
            // queue reports the permission error.
            agent = this.bd.getAgent(agentintid);
            if(agent == null){
                done = false;
                errormsg = "Unknown agent.";
            }
        }

        if(done){
            //finally execute the move
            bd.redirectCall(agent, tarqueue, null, "ADD", task);
        }
        // Built on every path, so the caller always gets a response; done true always comes with a
        // null message and done false always with a message.
        AgentQueueAdded added = new AgentQueueAdded();
        added.setDone(done);
        added.setErrormessage(errormsg);
        added.setQueueid(queueintid);
        added.setAgentid(agentintid);
        return added;
    }

    /**
     * Same checks, order and response shape as addAgentToQueue, with the same move_agents
     * permission, but redirectCall gets mode REMOVE.
     */
    public AgentQueueRemoved removeAgentToQueue(Integer userId, String agentid, String queueid, WorkerTask task) {
        AstQueue tarqueue = null;
        AstAgent agent = null;
        boolean done = true;
        String errormsg = null;

        Integer queueintid = null;
        Integer agentintid = null;

          Groupable[] queues = null;

        // first check if we can read the input;
        try{
            queueintid = Integer.valueOf(queueid);
        }catch (NumberFormatException ex){
            done = false;
            errormsg = "Could not read queue id.";
        }

        // first check if we can read the input;
        if(done){
            try{
                agentintid = Integer.valueOf(agentid);
            }catch (NumberFormatException ex){
                done = false;
                errormsg = "Could not read agent id.";
            }
        }

        if(done){
            queues = getGroupmembersByPermission(userId, "move_agents", PermissionGroup.Type.QUEUE);
            if(queues == null){
                done = false;
                errormsg = "Error resolving permissions.";
            }
        }

        if(done){
            for(int i=0; i< queues.length; i++){
                if (Integer.valueOf(queues[i].getMaskCount()).equals(queueintid)){
                    try{
                        tarqueue = (AstQueue) queues[i];
                        break;
                    }catch(java.lang.ClassCastException ex){
                        done = false;
                        errormsg = "Error finding the target queue.";
                    }
                }
            }
            if(tarqueue == null){
                done = false;
                errormsg = "You do not have the permission to move this agent.";
            }
        }
        if(done){
            agent = this.bd.getAgent(agentintid);
            if(agent == null){
                done = false;
                errormsg = "Unknown agent.";
            }
        }

        if(done){
            //finally execute the move
            bd.redirectCall(agent, tarqueue, null, "REMOVE", task);
        }
        AgentQueueRemoved removed = new AgentQueueRemoved();
        removed.setDone(done);
        removed.setErrormessage(errormsg);
        removed.setQueueid(queueintid);
        removed.setAgentid(agentintid);
        return removed;
    }

    /**
     * Unlike the other two queue actions, both queue ids are parsed without gating each other, and
     * the permission loop does not break, so it finds source and target in the same pass. Both
     * must be among the user's move_agents queues; either one missing gives the permission error.
     * redirectCall gets the source, the target and mode MOVE, and the response reports the source
     * queue id only.
     */
    public AgentQueueAdded moveAgentQueue(Integer userId, String agentid, String fromqueueid, String toqueueid, WorkerTask task) {
        AstQueue srcqueue = null;
        AstQueue tarqueue = null;
        AstAgent agent = null;
        boolean done = true;
        String errormsg = null;

        Integer srcqueueintid = null;
        Integer tarqueueintid = null;
        Integer agentintid = null;

        Groupable[] queues = null;

        // first check if we can read the input;
        try{
            srcqueueintid = Integer.valueOf(fromqueueid);
        }catch (NumberFormatException ex){
            done = false;
            errormsg = "Could not read queue id.";
        }

        // first check if we can read the input;
        try{
            // Runs even when the source id failed, so a bad source and a bad target both end with
            // this same message.
            tarqueueintid = Integer.valueOf(toqueueid);
        }catch (NumberFormatException ex){
            done = false;
            errormsg = "Could not read queue id.";
        }

        // first check if we can read the input;
        if(done){
            try{
                agentintid = Integer.valueOf(agentid);
            }catch (NumberFormatException ex){
                done = false;
                errormsg = "Could not read agent id.";
            }
        }

        if(done){
            queues = getGroupmembersByPermission(userId, "move_agents", PermissionGroup.Type.QUEUE);
            if(queues == null){
                done = false;
                errormsg = "Error resolving permissions.";
            }
        }

        if(done){
            for(int i=0; i< queues.length; i++){
                // Source and target are tested separately on each queue, so equal ids select the
                // same queue as both.
                if (Integer.valueOf(queues[i].getMaskCount()).equals(srcqueueintid)){
                    try{
                        srcqueue = (AstQueue) queues[i];
                    }catch(java.lang.ClassCastException ex){
                        done = false;
                        errormsg = "Error finding the source queue.";
                    }
                }
                if (Integer.valueOf(queues[i].getMaskCount()).equals(tarqueueintid)){
                    try{
                        tarqueue = (AstQueue) queues[i];
                    }catch(java.lang.ClassCastException ex){
                        done = false;
                        errormsg = "Error finding the target queue.";
                    }
                }
            }
            if(tarqueue == null||srcqueue==null){
                done = false;
                errormsg = "You do not have the permission to move this agent.";
            }
        }
        if(done){
            agent = this.bd.getAgent(agentintid);
            if(agent == null){
                done = false;
                errormsg = "Unknown agent.";
            }
        }

        if(done){
        //finally execute the move
            bd.redirectCall(agent, srcqueue, tarqueue, "MOVE", task);
        }
        AgentQueueAdded added = new AgentQueueAdded();
        added.setDone(done);
        added.setErrormessage(errormsg);
        added.setQueueid(srcqueueintid);
        added.setAgentid(agentintid);
        return added;
    }

    /**
     * Hangs up a channel named by the client, but only a channel bridged to a queue call on a
     * queue where the user holds remote_hangup_calls. Each failed check returns at once with its
     * own message; the permission is checked last, after the channel, the link, the queue entry
     * and the queue are found.
     */
    public ChannelHangup hangupQueueChannel(Integer userId, String chantohang, WorkerTask task) {
        try{
            // The name arrives URL-encoded, so %2F becomes a slash before the lookup; if the
            // charset were rejected the raw text would be used.
            chantohang = URLDecoder.decode(chantohang, "UTF8");
        }catch (java.io.UnsupportedEncodingException e){
            LOGGER.out(3, e.toString(), (Object) this);
        }
        ChannelHangup channelHangup = new ChannelHangup();
        // The response echoes the decoded name on every path.
        channelHangup.setChannel(chantohang);
        AstChannel channel = bd.getChannel(chantohang);
        if(channel==null)//In case PelraBex fails to find the channel
        {
            LOGGER.out(6, "Unknown Channels to hang up: "+chantohang, this);
            channelHangup.setDone(false);
            channelHangup.setErrormessage("No such channel.");
            return channelHangup;
        }
        // The queue call is recognised from the bridged channel's queue history, not from the
        // named channel itself.
        AstChannel peerc = channel.getPeerChannel();
        if(peerc==null)
        {
            channelHangup.setDone(false);
            channelHangup.setErrormessage("Channel not linked.");
            return channelHangup;
        }
        if(peerc.getQueueHistoryEntry()==null)
        {//The channel is linked, but not a queue call
            channelHangup.setDone(false);
            channelHangup.setErrormessage("Not a queue call.");
            return channelHangup;
        }
        AstQueue queue = peerc.getQueueHistoryEntry().getQueue();
        if(queue == null)
        {
            channelHangup.setDone(false);
            channelHangup.setErrormessage("Could not find queue.");
            return channelHangup;
        }
        Groupable[] arrgroupable = getGroupmembersByPermission(userId, "remote_hangup_calls", PermissionGroup.Type.QUEUE);
	HashSet<Groupable> hangupcallspermission = null;
        if(arrgroupable!=null)
            hangupcallspermission = new HashSet<Groupable>(Arrays.asList(arrgroupable));
        else
            hangupcallspermission = new HashSet<Groupable>();
        if(hangupcallspermission.contains(queue)==false)
        {
            channelHangup.setDone(false);
            channelHangup.setErrormessage("Not allowed.");
            return channelHangup;
        }
        // The named channel, not its bridged partner, is hung up; done true is set as soon as
        // hangupAsync returns, and nothing here waits for the call to end.
        channel.hangupAsync(task);
        //Channel has been sent to be hung up
        channelHangup.setDone(true);
        return channelHangup;
    }

    /**
     * Logs out the agent specified.
     */
    public AgentLogout logoutAgent(Integer userId, String agentIdText, WorkerTask task) {
        // Checks run in a fixed order: agent id present, numeric, positive, known to the
        // permission manager, then a positive user id, the user's remote_logoff_agents right on
        // that agent, the cast to AstAgent and a logged-in peer. A bad agent id is therefore
        // reported even for an unknown user, and a null or non-positive user id gives Unknown
        // user.
        AgentLogout agentLogout = new AgentLogout();
        if (agentIdText == null) {
            agentLogout.setDone(false);
            agentLogout.setErrormessage("No agent identifier submitted.");
            return agentLogout;
        }
        Integer agentId;
        try{
            agentId = Integer.parseInt(agentIdText);
        }catch(NumberFormatException nfe) {
            agentLogout.setDone(false);
            agentLogout.setErrormessage("Identifier for agent not valid: " + agentIdText);
            return agentLogout;
        }
        // Zero and negative ids are refused before lookup; Integer.parseInt accepts a leading
        // minus, so -3 parses and is stopped here.
        if (agentId.intValue() <= 0) {
            agentLogout.setDone(false);
            agentLogout.setErrormessage("Identifier for agent out of bounds: " + agentId);
            return agentLogout;
        }
        Groupable agentGroupable = bd.getPermissionManager().findGroupable(PermissionGroup.Type.AGENT, agentId);
        if (agentGroupable == null) {
            agentLogout.setDone(false);
            agentLogout.setErrormessage("Unknown agent with id " + agentId);
            return agentLogout;
        }

        if (userId != null && userId > 0) {
            Groupable[] arrgroupable = getGroupmembersByPermission(userId, "remote_logoff_agents", PermissionGroup.Type.AGENT);
            HashSet<Groupable> logoffPermission = null;
            if (arrgroupable != null) {
                logoffPermission = new HashSet<Groupable>(Arrays.asList(arrgroupable));
            } else {
                logoffPermission = new HashSet<Groupable>();
            }
            // Membership in the permission set is the only authorisation; an unknown user or one
            // without logoff groups gets an empty set and Not allowed.
            if (logoffPermission.contains(agentGroupable) == false) {
                agentLogout.setDone(false);
                agentLogout.setErrormessage("Not allowed.");
                return agentLogout;
            }
            AstAgent a = null;
            try{
                a = (AstAgent) agentGroupable;
            }catch (java.lang.ClassCastException cce) {
                agentLogout.setDone(false);
                agentLogout.setErrormessage("Seems not to be an agent: " + agentId);
                return agentLogout;
            }
            // An agent without a peer is not logged in, so there is nothing to log out.
            if(a.getPeer() == null){
                agentLogout.setDone(false);
                agentLogout.setErrormessage("The agent is not logged in: " + agentId);
                return agentLogout;
            }
            a.logoutAsync(task);
            //Agent has been sent to be logged out
            agentLogout.setDone(true);
            return agentLogout;
        }
        agentLogout.setDone(false);
        agentLogout.setErrormessage("Unknown user.");
        return agentLogout;
    }


    /**
     * Pauses or unpauses the agent specified.
     */
    Response pauseUnpauseAgent(Integer userId, String agentIdText, String pauseText, WorkerTask task) {
        // Same checks and order as logoutAgent plus a yes/no test on pauseText before the user
        // check, and it uses the remote_pause_agents right. Unlike logoutAgent and spyAgent, done
        // is whatever pauseAsync returns.
        AgentPauseUnpause agentPause = new AgentPauseUnpause();
        if (agentIdText == null) {
            agentPause.setDone(false);
            agentPause.setErrormessage("No agent identifier submitted.");
            return agentPause;
        }
        Integer agentId;
        try {
            agentId = Integer.parseInt(agentIdText);
        } catch (NumberFormatException nfe) {
            agentPause.setDone(false);
            agentPause.setErrormessage("Identifier for agent not valid: " + agentIdText);
            return agentPause;
        }
        if (agentId.intValue() <= 0) {
            agentPause.setDone(false);
            agentPause.setErrormessage("Identifier for agent out of bounds: " + agentId);
            return agentPause;
        }
        Groupable agentGroupable = bd.getPermissionManager().findGroupable(PermissionGroup.Type.AGENT, agentId);
        if (agentGroupable == null) {
            agentPause.setDone(false);
            agentPause.setErrormessage("Unknown agent with id " + agentId);
            return agentPause;
        }

        // Compared case-insensitively: yes or YES pauses, no or No unpauses, anything else or null
        // is rejected.
        if(pauseText == null || (!pauseText.toLowerCase().equals("yes") && !pauseText.toLowerCase().equals("no"))){
            agentPause.setDone(false);
            agentPause.setErrormessage("Invalid input");
            return agentPause;
        }

        boolean pause = pauseText.toLowerCase().equals("yes");

        if (userId != null && userId > 0) {
            Groupable[] arrgroupable = getGroupmembersByPermission(userId, "remote_pause_agents", PermissionGroup.Type.AGENT);
            // Holds the remote_pause_agents members, whatever its name says.
            HashSet<Groupable> logoffPermission = null;
            if (arrgroupable != null) {
                logoffPermission = new HashSet<Groupable>(Arrays.asList(arrgroupable));
            } else {
                logoffPermission = new HashSet<Groupable>();
            }
            if (logoffPermission.contains(agentGroupable) == false) {
                agentPause.setDone(false);
                agentPause.setErrormessage("Not allowed.");
                return agentPause;
            }
            AstAgent a = null;
            try{
                a = (AstAgent) agentGroupable;
            }catch (java.lang.ClassCastException cce) {
                agentPause.setDone(false);
                agentPause.setErrormessage("Seems not to be an agent: " + agentId);
                return agentPause;
            }
            if(a.getPeer() == null){
                agentPause.setDone(false);
                agentPause.setErrormessage("The agent is not logged in: " + agentId);
                return agentPause;
            }
            boolean done = a.pauseAsync(pause, task);
            //Agent has been sent to be paused or unpaused
            agentPause.setDone(done);
            return agentPause;
        }
        agentPause.setDone(false);
        agentPause.setErrormessage("Unknown user.");
        return agentPause;
    }

    /**
     * Creates a spying thread for the user and the agent.
     */
    public Response spyAgent(Integer userId, String agentIdText, WorkerTask task) {
        // After the same agent checks as logoutAgent and the spy_calls right, it needs the agent's
        // peer and the requesting user's own peer, refuses when they are the same, and starts a
        // SpyThread with the task. done true is set as soon as that thread is started.
        AgentSpy agentSpy = new AgentSpy();
        if (agentIdText == null) {
            agentSpy.setDone(false);
            agentSpy.setErrormessage("No agent identifier submitted.");
            return agentSpy;
        }
        Integer agentId;
        try{
            agentId = Integer.parseInt(agentIdText);
        }catch(NumberFormatException nfe) {
            agentSpy.setDone(false);
            agentSpy.setErrormessage("Identifier for agent not valid: " + agentIdText);
            return agentSpy;
        }
        if (agentId.intValue() <= 0) {
            agentSpy.setDone(false);
            agentSpy.setErrormessage("Identifier for agent out of bounds: " + agentId);
            return agentSpy;
        }
        Groupable agentGroupable = bd.getPermissionManager().findGroupable(PermissionGroup.Type.AGENT, agentId);
        if (agentGroupable == null) {
            agentSpy.setDone(false);
            agentSpy.setErrormessage("Unknown agent with id " + agentId);
            return agentSpy;
        }

        if (userId != null && userId > 0) {
            Groupable[] arrgroupable = getGroupmembersByPermission(userId, "spy_calls", PermissionGroup.Type.AGENT);
            HashSet<Groupable> logoffPermission = null;
            if (arrgroupable != null) {
                logoffPermission = new HashSet<Groupable>(Arrays.asList(arrgroupable));
            } else {
                logoffPermission = new HashSet<Groupable>();
            }
            if (logoffPermission.contains(agentGroupable) == false) {
                agentSpy.setDone(false);
                agentSpy.setErrormessage("Not allowed.");
                return agentSpy;
            }
            AstAgent a = null;
            try{
                a = (AstAgent) agentGroupable;
            }catch (java.lang.ClassCastException cce) {
                agentSpy.setDone(false);
                agentSpy.setErrormessage("Seems not to be an agent: " + agentId);
                return agentSpy;
            }


            AstPeer agent = a.getPeer();
            if(agent == null){
                agentSpy.setDone(false);
                agentSpy.setErrormessage("The agent is not logged in: " + agentId);
                return agentSpy;
            }
            // The user was already found inside getGroupmembersByPermission, since an unknown user
            // would have produced an empty set and Not allowed above; the same groupable is now
            // taken as the first peer passed to SpyThread.
            agentGroupable = bd.getPermissionManager().findGroupable(PermissionGroup.Type.USER, userId);

            AstPeer peer = null;
            try{
                peer = (AstPeer) agentGroupable;
            }catch (java.lang.ClassCastException cce) {
                agentSpy.setDone(false);
                agentSpy.setErrormessage("Seems not to be a peer: " + userId);
                return agentSpy;
            }

            // Identity comparison: refused only when the user's peer is the very object the agent
            // is logged in on.
            if(peer == agent){
                agentSpy.setDone(false);
                agentSpy.setErrormessage("You can not spy your self.");
                return agentSpy;
            }
            SpyThread st = new SpyThread(peer, agent);
            st.setTask(task);
            
            // SpyThread runs on a new plain Thread, so this method returns without waiting for it.
            new Thread(st).start();

            agentSpy.setDone(true);

            return agentSpy;
        }
        agentSpy.setDone(false);
        agentSpy.setErrormessage("Unknown user.");
        return agentSpy;
    }
    
    
    
    /**
     *
     * @param peerid The peer from which to get the groupmembers
     * @param code The code to look the groupmemebers up for
     * @param type The type of permission it is
     * @return an array with all the groupmembers for the permission and peer
     */
    public Groupable[] getGroupmembersByPermission(Integer peerid, String code, PermissionGroup.Type type){
	// Resolves the Permission for code, finds the user as a USER groupable and casts it to
	// AstPeer, asks that peer for its masks on the permission and type, converts them to groups
	// and returns every groupable in them. null stands for three cases callers cannot tell apart:
	// unknown user, a user that is not an AstPeer, or no groups; callers treat it as no rights or,
	// in the queue actions, as a permission error.
	Permission perm = bd.getPermissionManager().getOrCreatePermission(code);
	Groupable peer = bd.getPermissionManager().findGroupable(PermissionGroup.Type.USER, peerid);
	AstPeer p = null;
        if(peer == null){
            LOGGER.out(5, "Can not find user with id "+peerid.toString(), (Object)this);
            return null;
        }
	// A USER groupable that is not an AstPeer is logged and treated like an unknown user.
	try{p=(AstPeer) peer;} catch(java.lang.ClassCastException e){LOGGER.out(3, "Element is not of type user", (Object)this);LOGGER.out(3, e.toString(), (Object)this);return null;}
	int[] masks = p.getPermissionMasks(perm, type);
	PermissionGroup[] pg = bd.getPermissionManager().getGroupsFromBitmask(masks, type);
	// An empty or missing group list is turned into null rather than an empty array.
	if(pg==null|| pg.length<=0)return null;
	Groupable[] gr = bd.getPermissionManager().getGroupables(pg);
	
	return gr;
    }
    /**
     *
     * @param peerid The peer from which to get the groups
     * @return an array with all the queues for which the peer may create statistics
     */
    private Groupable[] getVisibleQueues(Integer peerid)
    {
        // Returns the union of two grants: monitor_own_queues counts a queue only when
        // containsPeerId says the user is in it, while monitor_queues counts every queue of its
        // groups. The HashSet drops duplicates, and the result is never null, only empty. Example:
        // own grants A and B with the user only in A, monitor_queues grants B and C, so the result
        // holds A, B and C in no fixed order.
        java.util.HashSet<Groupable> retset = new java.util.HashSet<Groupable>();
        
        Groupable[] groups = getGroupmembersByPermission(peerid, "monitor_own_queues", PermissionGroup.Type.QUEUE);
	if (groups != null && groups.length > 0) {
	    for (int i=0; i<groups.length; i++){
                AstQueue q = (AstQueue)groups[i];
                if (q.containsPeerId(peerid)) {
                    retset.add(q);
                }
	    }
	}

        groups = getGroupmembersByPermission(peerid, "monitor_queues", PermissionGroup.Type.QUEUE);
	if (groups != null && groups.length > 0) {
	    for (int i=0; i<groups.length; i++){
                retset.add(groups[i]);
	    }
	}
        Groupable[] retar = new Groupable[retset.size()];
        retset.toArray(retar);
        return retar;
    }

    /**
     * Collects the USER-type members of the user's monitor_peers groups, dropping nulls and
     * duplicates; like getVisibleQueues it returns an empty array, not null, when nothing is
     * granted.
     */
    private Groupable[] getVisiblePeers(Integer peerid){
        java.util.HashSet<Groupable> retset = new java.util.HashSet<Groupable>();

        Groupable[] groups = getGroupmembersByPermission(peerid, "monitor_peers", PermissionGroup.Type.USER);
	if (groups != null && groups.length > 0) {
	    for (int i=0; i<groups.length; i++){
                AstPeer p = (AstPeer)groups[i];
                if(p!=null) {
                    retset.add(p);
                }
	    }
	}

        Groupable[] retar = new Groupable[retset.size()];
        retset.toArray(retar);
        return retar;

    }

    /**
     * Maps diversion type codes 0 to 6 onto the enum in order; any other code gives OFF, the same
     * as 0.
     */
    private PeerState.Diversion diversionIntToEnum(int divIntType) {
        switch (divIntType) {
            case 0:
                return PeerState.Diversion.OFF;
            case 1:
                return PeerState.Diversion.VML;
            case 2:
                return PeerState.Diversion.ANO;
            case 3:
                return PeerState.Diversion.TRL;
            case 4:
                return PeerState.Diversion.PAR;
            case 5:
                return PeerState.Diversion.STD;
            case 6:
                return PeerState.Diversion.TMP;
        }
        return PeerState.Diversion.OFF;
    }

    //*************************/
    //AstQueueStateListeners**/
    //*********************/
    @Override
    public void queueStateChanged(AstQueue source, AbdEventSource entrychange) {
        //check if asterisk is up
        if (bd.isAlive() == false) return;
        // Broadcasts the queue's statistics and then, when the change came from a queue entry, a
        // joined or left event for that channel. ABANDON is sent as a QueueChannelLeft just like
        // LEFT; an unknown entry state returns after the statistics have already gone out, with no
        // channel event.
        QueueStats qs = new QueueStats(source.getNumber());
        QueueState queuestate = source.getQueueState();

        qs.setCount(queuestate.getPosition());
        qs.setMembers(queuestate.getWaitingCount());
        qs.setPaused(queuestate.getAbandonedCount());
        qs.setAvailable(queuestate.getIdleCount());
        qs.setAvholdtime(queuestate.getHoldTime());
        qs.setAvtalktime(queuestate.getTalkTime());
        qs.setQcalls(queuestate.getWaitTime());

        //deze methode slaat op om zo weinig mogelijk objecten te hoeven clonen
        //ze worden in principe eens naar array gedumpt, en dan in principe achter elkaar in
        //twee for loops behandeld.
        JsonSocketConnection[] jsonSocketArr = new JsonSocketConnection[0];
        // One copy serves both broadcast loops, so the statistics and the channel event reach the
        // same set of connections.
        jsonSocketArr = connections.toArray(jsonSocketArr);
        for(int i=0; i<jsonSocketArr.length; i++)
        {
                jsonSocketArr[i].addToSendQ(qs);
        }
        // The event source is generic; only a QueueEntry carries a channel to report.
        if(entrychange != null && entrychange instanceof QueueEntry)
        {
                QueueChannelChanged queuechange = null;
                QueueEntry qentry = (QueueEntry)entrychange;
                AstChannel achan = qentry.getChannel();
                QueuedChannel qchan = new pelrabex.json.objects.queue.QueuedChannel();
                qchan.setUid(achan.getUniqueId());
                qchan.setChannel(achan.getName());
                Callerid callerid = new Callerid();
                callerid.setNumber(qentry.getCallerId());
                callerid.setName(qentry.getUniqueId());
                qchan.setCallerid(callerid);
                qchan.setQueue(new Queue(qentry.getQueue().getNumber()));
                qchan.setPosition(qentry.getPosition());
                // Unlike getQueueStatsList, the wait time is taken from the entry's getWaitTime()
                // instead of being computed from the join time.
                qchan.setWaittime(qentry.getWaitTime());
                qchan.setDidext(achan.getAccountCode());

                switch (qentry.getState()) {
                    case JOINED:
                        LOGGER.out(6, "Channel "+((QueueEntry)entrychange).getChannel().getUniqueId()+" has JOINED", this);
                        // The joined event carries the entry's position separately from the
                        // channel as well.
                        queuechange = new QueueChannelJoined(qchan, qentry.getPosition());
                        break;
                    case LEFT:
                        queuechange = new QueueChannelLeft(qchan);
                        LOGGER.out(6, "Channel "+((QueueEntry)entrychange).getChannel().getUniqueId()+" has LEFT", this);
                        break;
                    case ABANDON:
                        queuechange = new QueueChannelLeft(qchan);
                        LOGGER.out(6, "Channel "+((QueueEntry)entrychange).getChannel().getUniqueId()+" has ABANDON", this);
                        break;
                    default:
                        LOGGER.out(6, "Channel "+((QueueEntry)entrychange).getChannel().getUniqueId()+" UNKNOWN EntryState", this);
                        // Returning here skips only the channel event; the statistics were queued
                        // above.
                        return;
                }
                for(int i=0; i<jsonSocketArr.length; i++)
                {
                        jsonSocketArr[i].addToSendQ(queuechange);
                }

        }

    }
    @Override
    public void queueMemberAdded(AstQueue queue, AstPeer peer) {
        //check if asterisk is up
        if (bd.isAlive() == false) return;

        // The member is sent as a Peer built from its name only, with no state or details.
        Peer mpeer = new Peer(peer.getPeerName());
        QueueMemberAdded qma = new QueueMemberAdded(queue.getNumber(), mpeer);

        JsonSocketConnection[] jsonSocketArr = new JsonSocketConnection[0];
        jsonSocketArr = connections.toArray(jsonSocketArr);
        for (int i = 0; i < jsonSocketArr.length; i++) {
            jsonSocketArr[i].addToSendQ(qma);
        }
    }

    @Override
    public void queueMemberRemoved(AstQueue queue, AstPeer peer) {
         //check if asterisk is up
        if (bd.isAlive() == false) return;

        // Mirrors queueMemberAdded: only the queue number and the member's name are sent.
        Peer mpeer = new Peer(peer.getPeerName());
        QueueMemberRemoved qmr = new QueueMemberRemoved(queue.getNumber(), mpeer);

        JsonSocketConnection[] jsonSocketArr = new JsonSocketConnection[0];
        jsonSocketArr = connections.toArray(jsonSocketArr);
        for (int i = 0; i < jsonSocketArr.length; i++) {
            jsonSocketArr[i].addToSendQ(qmr);
        }
    }

    
    //////////////////////////////////////
    //AstAgentStateListener
    //////////////////////////////////////
    @Override
    public void agentStateChanged(AstAgent source) {
        //check if asterisk is up
        if (bd.isAlive() == false) return;
        
        //source has sent this to us, so we can keep this code more general
        AstPeer peer = source.getPeer();
        // Builds the same agent snapshot as getAgentStateList, but the state starts at OFFLINE so
        // an unknown code reads as OFFLINE, a zero link duration is kept, and the channels are set
        // as one list. A logged-out agent gets loggedin false, unpaused, host -1 and no channel
        // list. The one AgentState is queued on every connection.
        AgentState as = new AgentState(source.getName());
        if(peer==null)
        {
            as.setPaused(false);
            as.setPausereason(null);
            as.setWrapup(false);
            as.setLoggedinhostid(-1);
        }
        // Default used both for a logged-out agent and for codes outside 0 to 3.
        AgentState.State state = AgentState.State.OFFLINE;
        long duration;
        if(peer!=null)
        {
            as.setLoggedin(true);
            as.setPaused(source.isPaused());
            as.setPausereason(source.getPauseReason());
            as.setWrapup(source.isOnline());
            as.setLoggedinhostid(peer.getHost().getHostId());
            // peer state codes: 0 offline, 1 busy, 2 ringing, 3 available
            switch ((peer).getState()) {
                case 1:
                    state = AgentState.State.BUSY;
                    break;
                case 0:
                    state = AgentState.State.OFFLINE;
                    break;
                case 3:
                    state = AgentState.State.AVAILABLE;
                    break;
                case 2:
                    state = AgentState.State.RINGING;
                    break;
                default:
                    break;
            }

            //next up we loop the channels
            //also we have to build up an array of objects of type channels
            ArrayList<QueuedChannel> queuedchannels = new ArrayList<QueuedChannel>();
            // Only bridged channels are included, with the same caller, queue and timing rules as
            // getAgentStateList.
            AstChannel[] channels = peer.getChannelArray();
            Calendar now = Calendar.getInstance();
            for (int i = 0; i < channels.length; i++) {//TODO: this is a copypaste block
                if (channels[i].getPeerChannel() != null) {
                    AstChannel peerchannel = channels[i].getPeerChannel();
                    if (peerchannel == null) continue;
                    QueuedChannel chann = new QueuedChannel();
                    chann.setChannel(channels[i].getName());//TEMP, may want to change this to something useful later
                    chann.setDirection(channels[i].getDirection());
                    chann.setUid(channels[i].getUniqueId());
                    Callerid callerid = new Callerid();
                    callerid.setName(peerchannel.getCallerName());
                    //we need to know the direction, for now use the least intelligent way to find out
                    if (chann.getDirection() == AstChannel.Direction.OUT) {
                        //TODO: may break when the agent makes a call with a custom callerid
                        //in case of a queue call, the queue knows to move is also
                        //in case of an outbound call, the only thing we have left is the context to figure out who made the call
                        //di peerchannel is not who we want, use our own channel instead
                        callerid.setNumber(channels[i].getContext());
                    } else {
                        //else use peerchannel as usual
                        callerid.setNumber(peerchannel.getCallerId());
                    }
                    chann.setCallerid(callerid);
                    if (peerchannel.getQueueHistoryEntry() != null) {
                        if (peerchannel.getQueueHistoryEntry().getQueue() != null) {
                            Queue queue = new Queue();
                            queue.setName(peerchannel.getQueueHistoryEntry().getQueue().getNumber());
                            chann.setWaittime(peerchannel.getQueueHistoryEntry().getDurationSeconds());//set the waittime in millisec
                            chann.setQueue(queue);
                            //grab accountcode from the entry we just created, reuse
                            chann.setDidext(peerchannel.getAccountCode());
                        }
                    }
                    //check if the call is linked
                    //are we sure we want to display unlinked calls?
                    if (peerchannel.getBridgeTime() != null) {
                        chann.setLinkedtime(new Long(peerchannel.getBridgeTime().getTimeInMillis()));
                        duration = (now.getTimeInMillis() - peerchannel.getBridgeTime().getTimeInMillis());
                        // Zero is kept here, while getAgentStateList drops it.
                        if (duration >= 0) chann.setDuration(new Long(duration));
                    }
                    queuedchannels.add(chann);
                }

            }
            as.setChannels(queuedchannels);
        }
        else{
            as.setLoggedin(false);
        }
        as.setState(state);


        JsonSocketConnection[] jsonSocketArr = new JsonSocketConnection[0];
        jsonSocketArr = connections.toArray(jsonSocketArr);
        for(int i=0; i<jsonSocketArr.length; i++)
        {
            jsonSocketArr[i].addToSendQ(as);
        }
    }

    @Override
    public void agentDetailChanged(AstAgent agent) {
        if (bd.isAlive() == false) return;
        AgentDetails agentDetail = new AgentDetails(agent.getName());
        agentDetail.setAgentid(agent.getMaskCount());
        Name name = new Name();
        name.setLastname(agent.getExtension());
        name.setFirstname(agent.getDevice());
        agentDetail.setName(name);

        JsonSocketConnection[] jsonSocketArr = new JsonSocketConnection[0];
        jsonSocketArr = connections.toArray(jsonSocketArr);
        for (int i = 0; i < jsonSocketArr.length; i++) {
            jsonSocketArr[i].addToSendQ(agentDetail);
        }
    }

    @Override
    public void agentRegistrationStateChanged(AstAgent source, AstPeer originalPeer, AstPeer newPeer) {
        if (bd.isAlive() == false) return;
        this.agentStateChanged(source);
    }

    @Override
    public void agentQueueMembershipChanged(AstAgent agent, AstQueue queue, boolean membership) {
        if (bd.isAlive() == false) return;
        if(membership) {
            AgentQueueAddedEvent added = new AgentQueueAddedEvent();
            added.setNumber(agent.getName());
            added.setQueue(new AgentQueue(queue.getNumber()));
            Integer penalty = agent.getPenalty(queue);
            if(penalty != null){
                added.getQueue().setPenalty(penalty);
            }else{
                added.getQueue().setPenalty(0);
            }


            JsonSocketConnection[] jsonSocketArr = new JsonSocketConnection[0];
            jsonSocketArr = connections.toArray(jsonSocketArr);
            for (int i = 0; i < jsonSocketArr.length; i++) {
                jsonSocketArr[i].addToSendQ(added);
            }
        }else{
            AgentQueueRemovedEvent removed = new AgentQueueRemovedEvent();
            removed.setNumber(agent.getName());
            removed.setQueue(new AgentQueue(queue.getNumber()));

            JsonSocketConnection[] jsonSocketArr = new JsonSocketConnection[0];
            jsonSocketArr = connections.toArray(jsonSocketArr);
            for (int i = 0; i < jsonSocketArr.length; i++) {
                jsonSocketArr[i].addToSendQ(removed);
            }
        }
    }

    @Override
    public void agentQueuePenaltyChanged(AstAgent agent, AstQueue queue, Integer penalty) {
        if (bd.isAlive() == false) return;

        AgentQueuePenaltyChangedEvent changed = new AgentQueuePenaltyChangedEvent();
        changed.setNumber(agent.getName());
        changed.setQueue(new AgentQueue(queue.getNumber()));
        changed.getQueue().setPenalty(penalty);
        
        JsonSocketConnection[] jsonSocketArr = new JsonSocketConnection[0];
        jsonSocketArr = connections.toArray(jsonSocketArr);
        for (int i = 0; i < jsonSocketArr.length; i++) {
            jsonSocketArr[i].addToSendQ(changed);
        }
    }

}
