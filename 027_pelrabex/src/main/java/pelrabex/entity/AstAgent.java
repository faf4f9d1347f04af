package pelrabex.entity;

import pelrabex.entity.permission.Groupable;
import pelrabex.entity.permission.Permission;
import pelrabex.entity.permission.PermissionGroup;
import pelrabex.entity.permission.PermissionManager;
import pelrabex.entity.worker.AgentLogoutWorker;
import pelrabex.entity.worker.AgentPauseUnpauseWorker;
import pelrabex.entity.worker.WorkerTask;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * This class represents an agent
 */
public class AstAgent implements Groupable
{
    //~ Instance fields ----------------------------------------------------------------------------

    private String                          name;
    private boolean paused = false;
    private String                          pauseReason;
    private AstPeer                         peer;
    private HashSet<AstQueue>               queues;
    private final HashMap<AstQueue, Integer> penalties = new HashMap<AstQueue, Integer>();
    private String                          extension;
    private String                          device;
    private Integer                         priority;

    // This are the permissions objects
    private int[]                           groupBits          = null;
    private HashSet<PermissionGroup>        groups             = new HashSet<PermissionGroup>();
    private Hashtable<Permission,Hashtable> permissionCache;
    private QueueEntry                      currentEntry;

    //~ Constructors -------------------------------------------------------------------------------

    /**
     * Constructs a AstAgent-Object
     *
     * @param  name     Asterisk-ID of the agent
     * @param  priority The priority of the agent
     * @param  peer     A peer for the agent
     */
    public AstAgent(String name, Integer priority, AstPeer peer, String extension, String device,
            boolean paused)
    {
        this.queues         = new HashSet<AstQueue>();
        this.peer           = peer;
        this.name           = name;
        this.priority       = priority;
        this.extension      = extension;
        this.device         = device;
        // The initial pause state is applied only with a peer, since setPaused reaches the peer;
        // without one the agent starts unpaused.
        if (this.peer != null) 
        {
            this.peer.setAgent(this);
            // The field still holds false and a null reason here, so a false argument with no
            // reason returns early and the peer is not called.
            setPaused(paused, (String) null);
        }

    }

    //~ Methods ------------------------------------------------------------------------------------

    /**
     * Returns the device-type and the channel-name
     *
     * @return
     */
    public String getDevice()
    {
        return device;
    }

    /**
     * Returns the agents extension
     *
     * @return
     */
    public String getExtension()
    {
        return extension;
    }

    /**
     * Returns the to this agent connected peer-object
     *
     * @return  The to this agent connected peer-object
     */
    public AstPeer getPeer()
    {
        return peer;
    }

    /**
     * Returns the agent-name
     *
     * @return  The agent-name
     */
    public String getName()
    {
        return name;
    }

    /**
     * Sets the pause-status of the agent
     *
     * @param paused        The new pause-status
     * @param pauseReason   The reason for the pause
     */
    public void setPaused(boolean paused, String pauseReason)
    {
        // An unchanged pause flag returns early only if the reason is also unchanged, either the
        // same reference or equal strings.
        if (this.paused == paused)
            if (this.pauseReason == pauseReason)
                return;
            else
                try {
                    // A null current reason with a non-null new reason throws here; the catch
                    // swallows it, so the update goes ahead.
                    if(this.pauseReason.equals(pauseReason))
                        return;
                } catch (NullPointerException npe) {}
        // From here on the peer is dereferenced without a check, so this method needs a connected
        // peer; the constructor only calls it when one is given.
        this.paused = paused;
        this.pauseReason = pauseReason;
        if (paused) {
            // The peer receives 1 for paused and 0 for unpaused, together with the reason.
            peer.updatePausedAgentButtons(1,pauseReason);
        } else {
            peer.updatePausedAgentButtons(0,pauseReason);
        }
        // Every state change ends by handing the agent to the peer's removeAgent.
        peer.removeAgent(this);
    }

    public boolean isPaused()
    {
        return paused;
    }

    public String getPauseReason()
    {
        return pauseReason;
    }

    /**
     * Disconnects the AstPeer-object from the agent
     *
     * @return  The AstPeer-object which was connected to this AstAgent
     */
    public AstPeer detachPeer()
    {
        // Detaching without a peer returns null and leaves the pause state untouched.
        if (peer == null)
            return null;
        AstPeer  oldPeer  = peer;
        peer        = null;
        oldPeer.setAgent((AstAgent)null);
        // With the peer gone the pause state is reset, so a later peer starts unpaused.
        paused          = false;
        pauseReason     = null;
        return oldPeer;
    }

    /**
     * Connects a AstPeer-object to the agent
     *
     * <p>If there is already a peer connected it will be disconnected.</p>
     *
     * @param   peer    The peer to replace the old peer
     *
     * @return  The AstPeer-object which was connected to this AstAgent
     */
    public AstPeer replacePeer(AstPeer peer)
    {
        // Passing the peer already attached, including null when none is attached, is a no-op and
        // returns null rather than the current peer.
        if (this.peer == peer)
            return null;
        AstPeer  oldPeer  = this.peer;

        if (oldPeer != null)
            oldPeer.setAgent((AstAgent)null);
        this.peer         = peer;
        if (peer != null)
            peer.setAgent(this);
        else {
            paused = false;
            pauseReason = null;
        }
        return oldPeer;
    }

    /**
     * Updates the queue-membership an agent has
     *
     * @param   queue       The AstQueue-object which has to be updated
     * @param   member      Is the agent member in the queue?
     *
     * @marker Synchronized
     */
    public synchronized boolean setQueueMembership(AstQueue queue, boolean member, Integer penalty)
    {
        // A null queue reaching notifyAgent throws; the catch turns that into a false result, as
        // if nothing changed.
        try {
            if (member){
                // A duplicate add returns false and leaves the stored penalty and the queue
                // untouched.
                boolean added = queues.add(queue);
                if(added)
                {
                    // Penalties are written under their own lock because getPenalty and setPenalty
                    // read them without the object lock.
                    synchronized (penalties) {
                        penalties.put(queue, penalty);
                    }
                    // The queue is notified only after the penalty is stored, so it can read it
                    // through getPenalty.
                    queue.notifyAgent(this, member);
                }
                return added;
            }
            else {
                boolean removed = queues.remove(queue);
                if (removed)
                {
                    // On removal the queue is notified while the penalty is still readable; it is
                    // dropped afterwards.
                    queue.notifyAgent(this, member);
                    synchronized (penalties) {
                        penalties.remove(queue);
                    }
                }
                return removed;
            }
        }
        catch(NullPointerException npe){
            return false;
        }
    }

    /**
     * Returns all known queues of the agent
     *
     * @return  All known queues of the agent
     */
    public AstQueue[] getQueues()
    {
        // A zero-length array lets toArray allocate one of the right size; the result is a
        // snapshot.
        AstQueue[]  result  = new AstQueue[0];

        return queues.toArray(result);
    }

    public Integer getPenalty(AstQueue queue) {
        if (queue == null)
            return null;

        Integer penalty;
        synchronized (penalties) {
            penalty = penalties.get(queue);
        }
        return penalty;
    }

    void setPenalty(AstQueue queue, Integer penalty) {
        if (queue == null)
            return;

        // A penalty is changed only for queues the agent already belongs to; a null old value
        // means no membership, and an equal value is skipped to avoid a needless notify.
        Integer oldPen = getPenalty(queue);
        if ((oldPen == null) || oldPen.equals(penalty))
             return;

        synchronized (penalties) {
            penalties.put(queue, penalty);
        }

        // The queue hears of the new penalty outside the penalties lock.
        queue.notifyAgentPosition(this, penalty);
    }

    /**
     * Returns, if the agent has a active connection to a queue
     *
     * <p>The function tries to find the queue-object within the queue-list of the agent</p>
     *
     * @param   queue   The queue to check
     *
     * @return  True, if the agent has a active connection to the queue<br>
     *          False, if the agent has no active connection to the queue
     */
    public boolean isInQueue(AstQueue queue)
    {
        // A HashSet accepts a null element, so this catch does not fire for a null queue.
        try {
        return queues.contains(queue);
        }catch(NullPointerException npe){
            return false;
        }
    }

    /**
     * Tries to log the agent out
     *
     * <p>This function will log the agent in background out</p>
     *
     * @param task The task handed to the logout worker
     */
    public boolean logoutAsync(WorkerTask task)
    {
        // Without a peer no worker thread starts and the task is not handed over.
        if (peer == null)
            return false;

        AgentLogoutWorker  worker = new AgentLogoutWorker(this);
        worker.setTask(task);
        new Thread(worker).start();
        return true;
    }

    /**
     * Sets the agents pause status
     *
     * <p>The pause or un-pause process will run in background</p>
     *
     * @param   paused  The new status
     *
     * @param task The task handed to the pause worker
     * @return  True, if the worker was started<br>
     *          False, if the agent has no peer
     */
    public boolean pauseAsync(boolean paused, WorkerTask task)
    {
        if (peer == null)
            return false;

        AgentPauseUnpauseWorker  worker  = new AgentPauseUnpauseWorker(this, paused);
        worker.setTask(task);
        new Thread(worker).start();
        return true;
    }

    public QueueEntry getCurrentEntry()
    {
        return currentEntry;
    }

    public void setCurrentEntry( QueueEntry entry)
    {
        currentEntry = entry;
    }

    public boolean isOnline()
    {
        try {
            // Reports the peer's wrap-up flag, not a separate online state; with no peer the
            // NullPointerException yields false.
            return peer.isWrapup();
        }
        catch (NullPointerException npe) {
            return false;
        }
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // Methods for group-access

    ///////////////////////////////////////////////////////////////////////
    //  @marker Pemissions

    /**
     * The getType function needs to return the PermissionGroup-Type the object relays to
     * @see PermissionGroup.Type
     * @return The PermissionGroup-Type
     */
    @Override
    public PermissionGroup.Type getType()
    {
        return PermissionGroup.Type.AGENT;
    }

    /**
     * Returns an Array of all PermissionGroups this class belongs to
     * @return  Array of PermissionGroups
     */
    @Override
    public PermissionGroup[] getPermissionGroups()
    {
        PermissionGroup[] result = new PermissionGroup[0];
        return groups.toArray(result);
    }

    /**
     * Attaches a PermissionGroup of Type-equivalence to this instance
     * 
     * @param group The PermissionGroup which should be attached
     */
    @Override
    public void attachPermissionGroup(PermissionGroup group)
    {
        // Only groups of the AGENT type are attached; on a new attach the bit mask and the
        // permission cache are both invalidated.
        if ( getType().equals(group.getType()) && groups.add(group))
        {
            groupBits = null;
            permissionCache = new Hashtable<Permission,Hashtable>();
        }
    }

    @Override
    public void detachPermissionGroup(PermissionGroup group)
    {
        // The group is told to drop this member only if it was attached here.
        if (groups.remove(group))
        {
            group.removeMember(this);
            groupBits = null;
            permissionCache = new Hashtable<Permission,Hashtable>();
        }
    }

    /**
     * Detaches all permission groups, which also clears the cached permissions
     */
    @Override
    public void resetPermissionCache()
    {
        // Iterates over a copy, because detachPermissionGroup changes the live set.
        PermissionGroup[] current = getPermissionGroups();
        for (int i = 0; i < current.length; i++)
            detachPermissionGroup(current[i]);
    }

    /**
     * Returns the byte-mask for this instance
     *
     * <p>If there is no binary-representative for this Groupable-object,
     * the getBitMask-function has to create one.</p>
     *
     * @return
     */
    @Override
    public int[] getBitMask()
    {
        // The mask is built lazily from the current groups and kept until a group or permission
        // change sets it back to null.
        if ( groupBits == null)
        {
            PermissionGroup[] result = new PermissionGroup[0];
            groupBits = PermissionManager.getGroupBitMask(groups.toArray(result));
        }
        return groupBits;
    }

    /**
     * This event-handler is called, when the permissions within a group change.
     */
    @Override
    public void onPermissionsChanged()
    {
        groupBits = null;
        permissionCache = new Hashtable<Permission,Hashtable>();
    }

    @Override
    public int getMaskCount()
    {
        // The mask count is the agent priority; a null priority throws on unboxing.
        return priority;
    }

    /**
     * Returns the binary-representative for the permission-Masks
     *
     * <p>The masks of all attached groups and their ancestors are combined
     * and cached per permission and type.</p>
     *
     * @param permission The permission, someone wants
     * @param type The Type of Permission-Mask to be recovered
     * @return
     */
    @Override
    public int[] getPermissionMasks(Permission permission, PermissionGroup.Type type)
    {
        // permissionCache is only created by an attach, detach or permission change, so a call
        // before any of these throws on the null cache.
        Hashtable      hashtable  = permissionCache.get(permission);
        if (hashtable == null)
        {
            hashtable = new Hashtable();
            permissionCache.put(permission, hashtable);
        }

        // The cache is two levels, by permission then by mask type.
        int[]       result    = (int[]) hashtable.get(type);
        if (result == null)
        {
            PermissionGroup[] empty       = new PermissionGroup[0];
            PermissionGroup[] direct      = groups.toArray(empty);
            HashSet          set;
            set = new HashSet();
            // Each group adds itself and all its ancestors; the set drops duplicates shared
            // between groups.
            for (int i = 0; i < direct.length; i++)
                set.addAll( direct[i].getSelfAndAncestors() );

            PermissionGroup[]    all;
            all         =  new PermissionGroup[set.size()];
            set.toArray(all);

            result      = PermissionManager.getPermissionBitMask(permission, type, all);
            // A null mask is cached as an empty array so it is not recomputed on every call.
            if (result == null)
                result  = new int[0];

            hashtable.put(type, result);
        }
        return result;
    }

    /**
     * Event-handler for this list-object. It will be called,
     * when a registered permission-mask changes.
     * @param permission
     * @param type 
     */
    @Override
    public void onPermissionMasksChanged(Permission permission, PermissionGroup.Type type)
    {
        Hashtable hashtable = permissionCache.get(permission);
        if (hashtable == null)
            return;

        // Only the one changed entry is dropped; other types for that permission stay cached.
        hashtable.remove(type);
    }
}
