package pelrabex.entity.worker;

import pelrabex.entity.AstAgent;
import pelrabex.entity.AstQueue;
import pelrabex.entity.AstServerConnection;

public class AgentQueueRemovedWorker extends AgentQueueChangedWorker implements Runnable{

    public AgentQueueRemovedWorker(AstAgent agent, AstQueue sourceQueue, AstServerConnection connection) {
        super(agent, sourceQueue, connection);
    }

    /**
     * Dispatcher
     */
    @Override
    public void run() {

        int i = 0;

        /*
         * 	Verify that the agent is member of the queue and count its queues
         */

        int queuecount = getQueueCount(this.aQueue);
        if (queuecount <= 0){
            /*
             * Agent not in wanted queue !!
             */
            reportTaskMessage("Failed to removequeue from agent. Queue is not removable.", false, 3);
            return;
        }


        Integer userId = getAgentUserId() ;
        if( userId == null ){

            reportTaskMessage("Failed to remove queue from agent. Could not read agents state for agent " + this.aAgent.getName(), false, 3);
            return;
        }


        /**
         * 	1. Determine if a removal is possible/valid in  reagrds to the agents db state
         */
        if( userId <= 0 && queuecount >= 1){
            /*
             * Agent was in queue but not logged in
             */

            if( ! removeQueue(this.aQueue) ){
                reportTaskMessage("Failed to remove queue from agent. DB error.", false, 3);
                return;
            }

            sendQueueRemovedEvent(this.aQueue);

        }else if(  queuecount < 2 ){
            /*
             * Agent is not in another queue and current logged in
             */
            reportTaskMessage("Failed to remove queue from agent. This is the last queue of the agent.", false, 3);
            return;

        }else if(  getMemberPauseState(this.aQueue, userId) <= 1 ){
            /*
             * Peer is not a member of this queue
             */
            reportTaskMessage("Failed to remove queue from agenzt. Agent is not mamber of any queue.", false, 3);
            return;
        }else{

            // The assignment is deleted before the member row. If the member delete fails, the
            // assignment is already gone.
            if(  ! removeQueue(this.aQueue) ){
                reportTaskMessage("Failed to remove queue from agent. DB error.", false, 3);
                return ;
            }


            if( ! removeQueueMember(this.aQueue, userId) ){
                reportTaskMessage("Failed to logoff peer from queue. DB error.", false, 3);
                return;
            }

            sendQueueRemovedEvent(this.aQueue);
            sendQueueLogoffEvent(this.aQueue);
            logQueueChange(this.aQueue, false);
        }

        return;
    }
}
