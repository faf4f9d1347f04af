/*
 * Sets or clears do not disturb on the Asterisk side by originating an async local call into
 * from-internal-users. The call carries the peer's id as user_id and goes through the peer's host
 * manager client.
 */
package pelrabex.entity.worker;

import pelrabex.entity.AstPeer;

import java.util.UUID;

import org.asteriskjava.manager.action.OriginateAction;

/**
 * Sets or resets the do not disturb state of the asterisk server with the help of the dialplan
 */
public class OriginateDNDWorker extends Thread {

    AstPeer peer;
    boolean enable = false;

    public OriginateDNDWorker(AstPeer peer, boolean enable) {

        this.peer = peer;
        this.enable = enable;
    }

    @Override
    public void run() {

        OriginateAction ca = new OriginateAction();
        ca.setAsync(Boolean.TRUE);
        ca.setApplication("Wait");
        ca.setData("5");
        ca.setTimeout((long) 3000);

        ca.setVariable("__user_id", Integer.toString(peer.getMaskCount()));

        // The enable flag only chooses the channel extension, "*93" or "*93*"; every other field
        // of the action is the same.
        if (enable) {
            ca.setChannel("LOCAL/*93@from-internal-users");
        } else {
            ca.setChannel("LOCAL/*93*@from-internal-users");
        }

        ca.setActionId(UUID.randomUUID().toString());
        this.peer.getHost().getManagerClient().sendAction(ca);
    }
}
