/*
 * Delivers change events about queues, peers and agents to every registered listener. Listeners
 * live in a set, so each is registered at most once, and every add or remove rebuilds an array
 * copy of that set. Each notify method reads the current array once and calls the matching
 * listener method on each element in array order, which follows the set's iteration order rather
 * than registration order. If a listener adds or removes a listener from inside its callback, the
 * field gets a new array while the running loop keeps the old one.
 */
package pelrabex.entity.event;

import pelrabex.entity.AstAgent;
import pelrabex.entity.AstPeer;
import pelrabex.entity.AstQueue;

import java.util.HashSet;

/**
 * Two views of the same listeners: the set for changes, the array for dispatch.
 */
public class AbdEntityEventManager {
    
    /** Set of listeners */
    private HashSet<EntityStateListener> listeners;

    /** Array copy of the listeners, rebuilt whenever the set changes */
    private EntityStateListener[] listenerArray;

    public AbdEntityEventManager() {
        this.listeners = new HashSet<EntityStateListener>();
        // An empty array lets notify calls made before any registration loop zero times instead of
        // failing on null.
        this.listenerArray = new EntityStateListener[0];
    }

    /**
     * Registering the same listener twice leaves the set unchanged, so it still gets each event
     * only once; the array is rebuilt either way.
     */
    public void addListener(EntityStateListener listener) {
        listeners.add(listener);
        EntityStateListener[] empty = new EntityStateListener[0];
        // Passing a zero-length array makes toArray allocate a fresh array of the set's size, so
        // an array already held by a running dispatch is never modified.
        listenerArray = listeners.toArray(empty);
    }

    /**
     * Removing a listener that was never added changes nothing except rebuilding the array.
     */
    public void removeListener(EntityStateListener listener) {
        listeners.remove(listener);
        EntityStateListener[] empty = new EntityStateListener[0];
        listenerArray = listeners.toArray(empty);
    }

    public void notifyQueueStateChanged(AstQueue queue, AbdEventSource source) {
        // Reading the field once into a local fixes the listener list for the whole loop, even if
        // a callback re-registers listeners.
        final EntityStateListener[] snapshot = listenerArray;
        for (int i = 0; i < snapshot.length; i++) {
            // An exception thrown by one listener ends the loop, so later listeners miss this
            // event.
            snapshot[i].queueStateChanged(queue, source);
        }
    }

    public void notifyQueueMemberAdded(AstQueue queue, AstPeer peer) {
        final EntityStateListener[] snapshot = listenerArray;
        for (int i = 0; i < snapshot.length; i++) {
            snapshot[i].queueMemberAdded(queue, peer);
        }
    }

    public void notifyQueueMemberRemoved(AstQueue queue, AstPeer peer) {
        final EntityStateListener[] snapshot = listenerArray;
        for (int i = 0; i < snapshot.length; i++) {
            snapshot[i].queueMemberRemoved(queue, peer);
        }
    }

    public void notifyPeerStateChanged(AstPeer peer) {
        final EntityStateListener[] snapshot = listenerArray;
        for (int i = 0; i < snapshot.length; i++) {
            snapshot[i].peerStateChanged(peer);
        }
    }

    public void notifyAgentStateChanged(AstAgent agent) {
        final EntityStateListener[] snapshot = listenerArray;
        for (int i = 0; i < snapshot.length; i++) {
            snapshot[i].agentStateChanged(agent);
        }
    
    }

    public void notifyAgentDetailChanged(AstAgent agent) {
        final EntityStateListener[] snapshot = listenerArray;
        for (int i = 0; i < snapshot.length; i++) {
            snapshot[i].agentDetailChanged(agent);
        }
    }

    public void notifyAgentRegistrationStateChanged(AstAgent agent, AstPeer oldPeer, AstPeer newPeer) {
        final EntityStateListener[] snapshot = listenerArray;
        for (int i = 0; i < snapshot.length; i++) {
            // The previous peer is passed before the new one, matching the listener's parameter
            // order.
            snapshot[i].agentRegistrationStateChanged(agent, oldPeer, newPeer);
        }
    
    }

    public void notifyAgentQueueMembershipChanged(AstAgent agent, AstQueue queue, boolean isLogin) {
        final EntityStateListener[] snapshot = listenerArray;
        for (int i = 0; i < snapshot.length; i++) {
            // The login flag arrives at the listener as its logging-in argument.
            snapshot[i].agentQueueMembershipChanged(agent, queue, isLogin);
        }
    
    }

    public void notifyAgentQueuePenaltyChanged(AstAgent agent, AstQueue queue, Integer penalty) {
        final EntityStateListener[] snapshot = listenerArray;
        for (int i = 0; i < snapshot.length; i++) {
            snapshot[i].agentQueuePenaltyChanged(agent, queue, penalty);
        }
    
    }


}
