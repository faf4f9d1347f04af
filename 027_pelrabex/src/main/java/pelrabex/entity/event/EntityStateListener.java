/*
 * Callback contract the entity event manager invokes, one method per kind of queue, peer or agent
 * change; listeners receive only the affected entities.
 */
package pelrabex.entity.event;

import pelrabex.entity.AstAgent;
import pelrabex.entity.AstPeer;
import pelrabex.entity.AstQueue;

/**
 * Listener for entity state changes.
 */
public interface EntityStateListener {

    void peerStateChanged(AstPeer peer);

    void queueStateChanged(AstQueue queue, AbdEventSource eventSource);

    void queueMemberAdded(AstQueue queue, AstPeer peer);

    void queueMemberRemoved(AstQueue queue, AstPeer peer);

    void agentStateChanged(AstAgent agent);

    void agentDetailChanged(AstAgent agent);

    /**
     * Receives the agent's earlier peer first, then its new one.
     */
    void agentRegistrationStateChanged(AstAgent agent, AstPeer oldPeer, AstPeer peer);

    void agentQueueMembershipChanged(AstAgent agent, AstQueue aQueue, boolean isLoggingIn);

    void agentQueuePenaltyChanged(AstAgent agent, AstQueue aQueue, Integer penalty);
    
}
