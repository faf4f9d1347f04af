package pelrabex.entity.worker;

import pelrabex.entity.AstAgent;
import pelrabex.entity.AstPeer;

import org.asteriskjava.manager.action.QueuePauseAction;

/**
 * Pauses or Unpauses an agent by sending
 * a queue pause action for the agent's peer.
 *
 *
 * Valid conditions for succesfull pausing are:
 * 1. The provided agent must be non null
 * 2. The Peer must be non null
 * 3. A host and a client of this host must be provided
 *
 *
 */
public class AgentPauseUnpauseWorker extends PelraBexWorker implements Runnable{
    private AstAgent agent;
    private boolean paused = false;

    public AgentPauseUnpauseWorker(AstAgent agent,boolean paused){
        this.agent = agent;
        this.paused = paused;
    }

    @Override
    public void run(){
        AstPeer peer;
        if(this.agent==null){
            reportTaskMessage("Missing information. No agent to pause/unpause", false, -1);
            return;
        }
        peer = this.agent.getPeer();
        if(peer==null){
            reportTaskMessage("Could not pause/unpause agent. Not logged in.", false, -1);
            return;
        }
        if(peer.getHost()==null || peer.getHost().getManagerClient()==null){
            reportTaskMessage("Missing information. No host or connection.", false, -1);
            return;
        }
        // A failed send is only reported; nothing is retried.
        if(!peer.getHost().getManagerClient().sendActionWithTimeout(
                new QueuePauseAction("SIP/"+peer.getPeerName(),this.paused),null))
            reportTaskMessage("Error invoicing action. Agent not paused/unpaused.", false, -1);
    }
}
