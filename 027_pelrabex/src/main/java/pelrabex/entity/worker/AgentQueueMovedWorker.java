package pelrabex.entity.worker;

import pelrabex.entity.AstAgent;
import pelrabex.entity.AstQueue;
import pelrabex.entity.AstServerConnection;
import pelrabex.util.LOGGER;

/**
 * Moves an agent between queues
 */
public class AgentQueueMovedWorker extends AgentQueueChangedWorker implements Runnable {

    /**
     * Target queue of the move. aQueue is the source.
     */
    public AstQueue aQueue2;

    public AgentQueueMovedWorker(AstAgent agent, AstQueue sourceQueue, AstQueue targetQueue, AstServerConnection connection) {
        super(agent, sourceQueue, connection);
        this.aQueue2 = targetQueue;
    }

    /**
     * Dispatcher of the Thread
     */
    @Override
    public void run() {

        int i = 0;

        /**
        * 	1. Determine if a Move is possible/valid in  reagrds to the agents db state
        *
        * 	We only move when the agent is NOT in the target queue and is
        * 	member of the source queue.
        */

        Integer userId = getAgentUserId();
        // null means the agent row could not be read or does not exist.
        if(userId == null){

            reportTaskMessage("Failed to move agent. Could not read agents state for agent " + this.aAgent.getName(), false, 3);
            return;

        }else if( userId > 0 && this.aAgent.getPeer() == null ){
            /*
             * Agent is logged in but no in gui
             */
            reportTaskMessage("Failed to move agent. Agent is logged in in DB but not in gui.", false, 3);
            return;
        }else if( userId <= 0 && this.aAgent.getPeer() != null ){
            /*
             * Agent NOT logged in but in gui
             */

            reportTaskMessage("Failed to move agent. Agent is logged in in GUI but not in DB.", false, 3);
            return;
        }else if( userId > 0 && this.aAgent.getPeer() == null ){
            /*
             * Agent is logged in but has no peer in memory
             */
            reportTaskMessage("Failed to move agent. Peer data differ between memory and DB.", false, 3);
            return;
        }else if( userId > 0 && this.aAgent.getPeer().getMaskCount() != userId){
            /*
             * Agent was logged in with a different peer
             */
            reportTaskMessage("Failed to move agent. Another peer is connected with this agent.", false, 3);
            return;
        }
        else if( ! canMoveBetweenQueues(this.aQueue, this.aQueue2) ){

            reportTaskMessage("Failed to move agent. Agent not moveable.", false, 3);

            return;
        }


        /**
         * 	2. Move the agent logged off from 1 queue to another
         *
         *  NOTE: Adding to target queue occurs BEFORE removing of the source queue.
         */


        /*
         * If the agent is not logged in we do not need to care about removing the queue from the running system
         */
        if( this.aAgent.getPeer() == null ){

            if( ! removeQueue(this.aQueue) ){
                LOGGER.out(3, "DB error removing the Agent queue", this);
                reportTaskMessage("Failed to move agent. DB error removing the Agent queue.", false, 3);
                return;
            }

            sendQueueRemovedEvent(this.aQueue);

            // In this branch the result of addQueue is ignored, after the source has already been
            // removed.
            addQueue(this.aQueue2);
            sendQueueAddedEvent(this.aQueue2);

            return;
        }


        /*
         * Only move when the agent's peer is on the same host as the source queue
         */
        if( this.aAgent.getPeer().getHost() != this.aQueue.getHost() ){
            reportTaskMessage("Failed to move agent. DB error removing the Agent queue.", false, 3);
            return;
        }


        /*
         * Pause state for the new member (-1 error, 0 not paused in any queue, 1 paused in other queue(s), 2 already in target queue)
         */
        int pauseState = getMemberPauseState(this.aQueue2, userId);
        // Only 0, 1 and 2 are valid. 2 is passed on and stored as paused = 1.
        if( pauseState < 0 || pauseState > 2){
            reportTaskMessage("Failed to move agent. DB error moving the agent.", false, 3);
            return;
        }
        // The agent_queues row is added before the member row. If this fails, nothing has changed
        // yet.
        if(! addQueue(this.aQueue2) ){
            reportTaskMessage("Failed to move agent. Could not add queue to agent.", false, 3);
            return;
        }

        /* Add peer to target queue database */
        addQueueMember(this.aQueue2, this.aAgent.getPeer().getPeerName(), this.aAgent.getPeer().getMaskCount(), pauseState);

        sendQueueAddedEvent(this.aQueue2);
        sendQueueLoginEvent(this.aQueue2);
        logQueueChange(this.aQueue2, true);

        // The source is removed only after the target is added, so the agent is never left without
        // a queue.
        removeQueue(this.aQueue);

        /* Remove peer from source queue database */
        removeQueueMember(this.aQueue, userId);

        sendQueueRemovedEvent(this.aQueue);
        sendQueueLogoffEvent(this.aQueue);
        logQueueChange(this.aQueue, false);

        return;
    }
}
