package pelrabex.entity;

import pelrabex.entity.worker.ChannelHangupWorker;
import pelrabex.entity.worker.WorkerTask;
import pelrabex.util.LOGGER;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

/**
 * This class represents a Asterisk Channel.
 */
public class AstChannel
{
    //~ Static fields/initializers -----------------------------------------------------------------

    public static final int  STATE_DOWN             = 0;    // Channel is down and available
    /**
     * Values follow Asterisk channel states 0 to 9; applyState logs any other value as unknown.
     */
    public static final int  STATE_RSRVD            = 1;    // Channel is down, but reserved
    public static final int  STATE_OFFHOOK          = 2;    // Channel is off hook
    public static final int  STATE_DIALING          = 3;    // Digits have been dialed
    public static final int  STATE_RING             = 4;    // Line is ringing
    public static final int  STATE_RINGING          = 5;    // Remote end is ringing
    public static final int  STATE_UP               = 6;    // Line is up
    public static final int  STATE_BUSY             = 7;    // Line is busy
    public static final int  STATE_DIALING_OFFHOOK  = 8;    // Digits have been dialed while offhook
    public static final int  STATE_PRE_RING         = 9;    // Channel has detected an incoming call
                                                            //  and is waiting for ring

    //~ Instance fields ----------------------------------------------------------------------------

    private String              name;
    private String              uniqueId;
    private AstPeer             peer;
    private AstPeer             bridgedPeer;
    private Calendar            stateTime;
    /**
     * Set in UTC when the bridge is joined and cleared when it is left.
     */
    private Calendar            bridgeTime;//UTC
    private int                 state;
    private String              callerId;
    private String              callerName;
    private String              connectedLineNum;
    private String              connectedLineName;
    private AstChannel          linkedChannel;
    private Direction           direction;
    private String              context;
    private String              accountCode;
    private AstBridge           bridge;
    public enum Direction
    {
        UNKNOWN, IN, OUT
    };

    private Vector<ChannelQueueHistoryEntry> history = new Vector<ChannelQueueHistoryEntry>();
    private ChannelQueueHistoryEntry         queueHistoryEntry;
    private AstManagerClient                 manager;

    //~ Constructors -------------------------------------------------------------------------------

    /**
     * Creates a new instance of AstChannel
     *
     * @param  name  The channel name, like: DAHDI/1-1
     */
    public AstChannel(String name, String uniqueId, AstManagerClient manager, int state, String callerId, String callerName)
    {
        this.name       = name;
        this.uniqueId   = uniqueId;
        this.state      = state;
        this.stateTime  = Calendar.getInstance();
        this.callerId   = callerId;
        this.manager    = manager;
        this.callerName = callerName;
        direction       = Direction.UNKNOWN;
    }

    //~ Methods ------------------------------------------------------------------------------------

    /**
     * Returns the name of the Asterisk-Channel
     *
     * @return  The name of the Asterisk-Channel
     */
    public String getName()
    {
        return name;
    }

    public String getUniqueId()
    {
        return uniqueId;
    }

    /**
     * Returns the connected peer-object
     *
     * @return  The connected peer-object
     */
    public AstPeer getPeer()
    {
        return peer;
    }

    /**
     * Returns the time of last known state (up,down,ring,busy)
     *
     * @return  The time of last known state
     */
    public Calendar getStateTime()
    {
        return stateTime;
    }

    /**
     * Returns the last status of the channel
     *
     * @return  The last status of the channel
     */
    public int getState()
    {
        return state;
    }

    /**
     * Returns the caller-id of this channel
     *
     * @return  The caller-id of this channel
     */
    public String getCallerId()
    {
        return callerId;
    }

    /**
     * Returns the caller-name of this channel
     *
     * @return  The caller-name of this channel
     */
    public String getCallerName()
    {
        return callerName;
    }

    public AstManagerClient getManager()
    {
        return manager;
    }

    /**
     * Returns the channels connected line number
     * 
     * @return
     */
    public String getConnectedLineNum()
    {
        return connectedLineNum;        
    }

    /**
     * Returns the channels connected line name
     *
     * @return
     */
    public String getConnectedLineName()
    {
        return connectedLineName;
    }

    /**
     * Returns the channel context
     * @return
     */
    public String getContext()
    {
        return context;
    }

    /**
     * Returns the direction of the call
     *
     * @return  Direction of the peer
     */
    public Direction getDirection()
    {
        return direction;
    }

    /**
     * Returns the callers peer
     *
     * @return
     */
    public AstPeer getBridgedPeer()
    {
        return bridgedPeer;
    }

    /**
     * Returns the linked channel for this channel
     *
     * @return  The linked channel
     */
    public AstChannel getLinkedChannel()
    {
        return linkedChannel;
        
    }

    public String getAccountCode()
    {
        return accountCode;
    }

    void setName(String name)
    {
        this.name = name;
    }

    /**
     * Sets the the state-time to the actual time
     *
     * <p>This function will <b>not</b> set the state itself</p>
     */
    public void updateStateTime()
    {
        stateTime = Calendar.getInstance();
    }

    /**
     * Returns if the channel is up before the given time
     *
     * @param   cal     The time which supposed to be greater than the stateTime
     *
     * @return  True, if the channel is up before the given time<br>
     *          False, if the channel is not up before the given time
     */
    public boolean isStateBefore(Calendar cal)
    {
        return stateTime.before(cal);
    }

    /**
     * Sets the peer-object
     *
     * @param   peer    Switches the peer to the given peer
     */
    public void setPeer(AstPeer peer)
    {
        this.peer   = peer;
        // Setting a peer replays the current state to it, even if the state did not change.
        applyState();
    }

    public void setState(int state)
    {
        // The state time is refreshed on every call, but the peer is told only about an actual
        // change.
        stateTime   = Calendar.getInstance();
        if (this.state != state)
        {
            this.state  = state;
            applyState();
        }
    }

    /**
     * Sets the caller-id
     * @param callerId New caller id
     */
    public void setCallerId(String callerId)
    {
        // A new caller id counts as a state update for timing.
        stateTime       = Calendar.getInstance();
        this.callerId   = callerId;
    }

    /**
     * Sets the caller name for the channel
     * @param callerName The callers name
     */
    public void setCallerName(String callerName)
    {
        this.callerName = callerName;
    }

    public void setAccountCodeIfAbsent(String accountCode)
    {
        if (this.accountCode == null)
            this.accountCode = accountCode;
    }

    /**
     * Sets the caller-id and the caller-name
     *
     * @param   callerId    A Asterisk caller-id (1234)
     * @param   callerName  The name of the caller (John Doe)
     */
    public void setCallerIds(String callerId, String callerName)
    {
        this.callerId   = callerId;
        this.callerName = callerName;

        AstChannel  channel   = getPeerChannel();
        // The peer on the other side of the bridge, not this channel's own peer, refreshes its
        // agent queues.
        if ((channel != null) && (channel.getPeer() != null))
            channel.getPeer().refreshAgentQueues();
    }

    /**
     * Sets the channels context
     *
     * @param context
     */
    void setContext(String context)
    {
        this.context = context;
    }

    /**
     * Sets the connected line number and the connected line name
     *
     * @param connectedLineNum
     * @param connectedLineName
     */
    public void setConnectedLine(String connectedLineNum, String connectedLineName)
    {
        this.connectedLineNum = connectedLineNum;
        this.connectedLineName  = connectedLineName;
    }

    public void setBridgedPeer( AstPeer peer )
    {
        bridgedPeer     = peer;
    }

    /**
     * Connects this channel with the other linked channel
     *
     * @param linkedChannel
     */
    public void setLinkedChannel(AstChannel linkedChannel)
    {
        this.linkedChannel = linkedChannel;
    }

    /**
     * Apply different combinations of the given state and the actual state to create a action
     * for the sub-classes AstPeer, AstManager and AstQueue.
     */
    private void applyState()
    {
        // Without a peer the state is kept but neither reported nor used to set the direction.
        if (peer == null)
            return;

        LOGGER.out(6, getName() + " State: " + state + " (" + getUniqueId() + ")", this);
        switch (state) 
        {
            case STATE_DOWN:
                // updateChannel's two flags are (true, false) for active states, (false, true)
                // only for remote ringing, and (false, false) for down.
                peer.updateChannel(this, false, false);
                break;
            case STATE_OFFHOOK:
                peer.updateChannel(this, true, false);
                break;
            // Local ringing counts as outgoing, while remote ringing and busy count as incoming.
            case STATE_RING:
                direction   = Direction.OUT;
                peer.updateChannel(this, true, false);
                break;
            case STATE_RINGING:
                direction   = Direction.IN;
                peer.updateChannel(this, false, true);
                break;
            case STATE_DIALING:
                direction   = Direction.OUT;
                peer.updateChannel(this, true, false);
                break;
            // Up and off-hook leave the direction as it was, so an answered call keeps the
            // direction from its ringing phase.
            case STATE_UP:
                peer.updateChannel(this, true, false);
                break;
            case STATE_BUSY:
                direction   = Direction.IN;
                peer.updateChannel(this, true, false);
                break;
            case STATE_DIALING_OFFHOOK:
                direction   = Direction.OUT;
                peer.updateChannel(this, true, false);
                break;
            case STATE_PRE_RING:
                direction   = Direction.OUT;
                peer.updateChannel(this, true, false);
                break;
            default:
                LOGGER.out(3, getName() + ": Unknown state (" + state + ")", this);
                break;
        }
    }

    /**
     * Returns the bridge-peer of this channel
     *
     * @return  The bridge-peer of this channel
     */
    public AstChannel getPeerChannel()
    {
        // The catch covers a bridge reset by another thread between the check and the call.
        if(isBridged())
            try { 
                return bridge.getOtherChannel(this);
            }catch(NullPointerException npe){
            }
        return null;
    }

    //////////////////////////////////////////////////an AstChannel
    /**
     *
     * Tries to joins a given Asterisk-Bridge
     *
     * <p>If the channel is not connected to a bridge, the channel will connect to the
     * given bridge.</p>
     *
     * @param  bridge  The bridge which the channel should join
     *
     * @return  True, if the channel has joined the bridge<br>
     *          False, if the channel has allready a bridge
     */
    public boolean joinBridge(AstBridge bridge)
    {
        // A channel already in a bridge is never moved; it has to leave first.
        if (this.bridge != null) {
            return false;
        }
        this.bridge = bridge;
    	bridgeTime=Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        return true;
    }

    /**
     * Tries to leave the bridge.
     *
     * <p>If a channel has different bridges, the channel won't leave the given bridge</p>
     *
     * @param   bridge  The bridge the channel should leave
     *
     * @return  True, if the channel was in the bridge<br>
     *          False, if the channel was not in the bridge
     */
    public boolean leaveBridge(AstBridge bridge)
    {
        // Leaving succeeds only for the exact bridge instance held; another bridge or null returns
        // false.
        if ((this.bridge != null) && (this.bridge == bridge)) {
            this.bridge = null;
    	    bridgeTime=null;
            return true;
        }

        return false;
    }

    /**
     * Returns if this channel has a bridge-peer
     *
     * @return
     */
    public boolean isBridged()
    {
        return this.bridge != null;
    }

    /**
     * returns true, if the channel is within the given bridge - otherwise false
     * 
     * @param bridge
     * @return
     */
    public boolean isInBridge(AstBridge bridge)
    {
        if ((this.bridge != null) && ( bridge == this.bridge ))
            return true;
        return false;
    }

    ////////////////////////////////////////////////// an AstBridge

    /**
     * this function is called, when the bridge is created. we have to update the peer, so
     * the buttons on the phones are correct, if the receiver is in the queue...
     *
     */
    public void notifyPeer()
    {
        AstChannel channel = getPeerChannel();
       	// Only a channel with its own peer and a partner in the bridge refreshes queues.
       	if (peer != null && channel != null) {
            peer.refreshAgentQueues();
      	}
    }

    /**
     * Returns the caller-ID of the other channel
     *
     * @return
     */
    public String getOtherChannelId()
    {
        AstChannel  channel   = getPeerChannel();

        if (channel != null) {
            return channel.getCallerId();
        }
        return null;
    }

    /**
     * Returns the caller-name of the other channel
     *
     * @return
     */
    public String getOtherChannelName()
    {
        AstChannel channel  = getPeerChannel();

        if (channel != null) {
            return channel.getCallerName();
        }
        return null;
    }

    public ChannelQueueHistoryEntry getQueueHistoryEntry()
    {
        return queueHistoryEntry;
    }

    public void setQueueHistoryEntry(ChannelQueueHistoryEntry entry)
    {
        this.queueHistoryEntry = entry;
    }

    /**
     * Returns the bridge'Time of creation or null, if not bridged.
     * The time is in UTC.
     * 
     * @return Calendar of bridging time.
     */
    public Calendar getBridgeTime()
    {
        return bridgeTime;
    }

    public void addQueueHistory(QueueEntry entry)
    {
        ChannelQueueHistoryEntry historyEntry   = new ChannelQueueHistoryEntry(entry);
        // The newest entry is kept as the current one and also appended to the full history.
        queueHistoryEntry                       = historyEntry;
        history.add(historyEntry);
    }

    /**
     * Hangups the channel
     */
    public void hangupAsync(WorkerTask task){
        // Without a manager the hangup is silently skipped and the task never runs.
        if( manager != null)
        {
            ChannelHangupWorker worker   =  new ChannelHangupWorker(this, manager);            
            worker.setTask(task);
            new Thread(worker).start();
        }
    }
}
