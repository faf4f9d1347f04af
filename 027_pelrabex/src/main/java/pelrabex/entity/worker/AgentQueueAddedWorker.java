/*
 * Adds a queue to an agent after a chain of stored-state checks, reporting a message and stopping
 * at the first check that fails. An agent without a user only gets the queue stored and a
 * queue-added event. An agent with a user also gets that user stored as a paused or unpaused queue
 * member, followed by a queue-login event and a logged queue change.
 */
package pelrabex.entity.worker;

import pelrabex.entity.AstAgent;
import pelrabex.entity.AstQueue;
import pelrabex.entity.AstServerConnection;
import pelrabex.util.LOGGER;

/**
 *
 * Sends all messages necessary to add a queue to
 * an agent, depending on his current state and the
 * state of the Peer and the queue (only when the agent
 * is logged in).
 * An error will be reported if there is a failure on
 * a DB level or if the agent seems to be logged in
 * but doesnt have a user assigned.
 *
 */
public class AgentQueueAddedWorker extends AgentQueueChangedWorker implements Runnable{
    public AgentQueueAddedWorker(AstAgent agent, AstQueue queue,AstServerConnection connection){
        super(agent,queue,connection);
    }

    @Override
    public void run(){
        Boolean check;
        Integer user_id,q_check;
        int pause_state = 0;
        int member_state;
        String extension;
        check = this.isAgentInQueue(aQueue);
        
        // isAgentInQueue has three outcomes. null is treated as a read failure, true means there
        // is nothing to add, and false lets the method continue.
        if(check==null){
            reportTaskMessage("DB-error reading agent information", false, -1);
            LOGGER.out(3, "Could not read agents queues for agent " + aAgent.getName(), this);
            return;
        }
        if(check){
            reportTaskMessage("Agent is already a member of this queue. Nothing to add.",false, -1);
            LOGGER.out(4,"Agent"+aAgent.getName()+
                    " Already contains queue "+aQueue.getNumber(), this);
            return;
        }
        q_check = this.getQueueStatus(aQueue);
        // Only a positive status blocks the add. Zero or a negative value lets the method
        // continue.
        if(q_check>0){
            reportTaskMessage("The queue is not addable.", false, -1);
            LOGGER.out(3, "Queue is not addable: "+q_check, this);
            return;
        }
        user_id = this.getAgentUserId();
        if(user_id==null){
            reportTaskMessage("DB-error reading agent state.", false, -1);
            LOGGER.out(3, "Could not read agents state for agent " + aAgent.getName(), this);
            return;
        }
        // A user id of zero or less means the agent has no user. In that case only the queue is
        // stored and the added event is sent, and no member, login or log steps follow.
        if(user_id<=0){
            if(!this.addQueue(aQueue)){
                reportTaskMessage("Failed to add queue"+aQueue.getNumber()+
                        " to agent "+this.aAgent.getName()+" in DB.", false, 3);
                return;
            }
            this.sendQueueAddedEvent(aQueue);
        } else {
            extension = this.getExtensionName(user_id);
            if(extension==null){
                reportTaskMessage("C not reed extenstion of the agent from DB.",false,-1);
                LOGGER.out(3,"Can not find user with id "+user_id,this);
                return;
            }
            // The state is read as follows: a negative value means the user cannot be added, a
            // value above 1 means the user is already a member, 1 means add paused, and anything
            // else (such as 0) means add unpaused.
            member_state = this.getMemberPauseState(this.aQueue, user_id);
            if(member_state<0){
                reportTaskMessage("User "+extension+" can not be added to queue "+this.aQueue.getNumber(), false, 3);
                return;
            }
            if(member_state>1){
                reportTaskMessage("User "+extension+" is already a member of queue "+this.aQueue.getNumber(), false, 3);
                return;
            }
            if(member_state==1)
                pause_state = 1;
            // The agent's queue is stored before the member row. If addQueueMember then fails, the
            // method returns without undoing this addQueue.
            if(!this.addQueue(this.aQueue)){
                reportTaskMessage("Failed to add agents  queue "+this.aQueue.getNumber()+" in DB.", false, 3);
                return;
            }
            if(!this.addQueueMember(this.aQueue, extension, user_id,pause_state)){
                reportTaskMessage("Failed to add user "+extension+" to queue "+
                        this.aQueue.getNumber()+" in DB.", false, 3);
                return;
            }
            // Events and the queue log go out only after both stores succeed, with the added event
            // sent before the login event.
            this.sendQueueAddedEvent(this.aQueue);
            this.sendQueueLoginEvent(this.aQueue);
            this.logQueueChange(aQueue, true);
        }
    }
}
