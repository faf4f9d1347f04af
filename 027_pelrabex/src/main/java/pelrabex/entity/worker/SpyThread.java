package pelrabex.entity.worker;

import pelrabex.entity.AstManagerClient;
import pelrabex.entity.AstPeer;

import java.util.HashMap;

import org.asteriskjava.manager.action.OriginateAction;

/**
 * This thread lets the spying peer listen in on the target peer.
 * It originates a call from the spying peer's local channel in the context
 * to-internal-users into the ChanSpy application, pointed at the target's SIP channel.
 */
public class SpyThread extends PelraBexWorker implements Runnable {
    private AstPeer spyingPeer;
    private AstPeer targetPeer; 
    
    public SpyThread(AstPeer spyingPeer, AstPeer targetPeer) {
        this.spyingPeer = spyingPeer;
        this.targetPeer = targetPeer;
    }

    @Override
    public void run() {
        if (spyingPeer == null || targetPeer == null) {
            reportTaskMessage("Missing information. We can not spy this agent.", false, -1);
            return;
        }
        
        // The originate goes through the target peer's host, so that host needs a manager client.
        if (targetPeer.getHost() == null || targetPeer.getHost().getManagerClient() == null) {
            reportTaskMessage("Could not start spying the agent. No host or connection.", false, -1);
            return;
        }
        
        AstManagerClient amc = targetPeer.getHost().getManagerClient();
        
        String targetTech = "SIP";
        String targetChannel = targetPeer.getPeerName();
        
        // Example: target peer "201" gives ChanSpy data "SIP/201,q".
        String spyTarget = targetTech + "/" + targetChannel;
        
        // The call starts at the spying peer through a Local channel in the to-internal-users
        // context.
        String spyChannel = "Local/" + spyingPeer.getPeerName() + "@to-internal-users";
        
        String callerId = "Tk-System <"+"0000"+">";
        
        HashMap<String, String> vars = new HashMap<String, String>();
        // The double underscore prefix makes the variable inherit into every channel this call
        // creates.
        vars.put("__is_callfile_origin", "1");
        
        OriginateAction originate = new OriginateAction();
        originate.setApplication("ChanSpy");
        originate.setChannel(spyChannel);
        originate.setVariables(vars);
        originate.setCallerId(callerId);
        // The originate timeout is 10000 ms and the send waits 12000 ms, so the send wait is
        // longer than the originate timeout.
        originate.setTimeout(10000L);
        originate.setData(spyTarget + ",q");
        
        // Only a failed send is reported; a success produces no message.
        if (!amc.sendActionWithTimeout(originate, 12000L)) {
            reportTaskMessage("Could not start spying the agent. Failed to send action.", false, -1);
        }
    }
}
