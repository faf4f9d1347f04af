/*
 * Originates an async call for a peer from a local channel into from-internal-users, running Wait
 * 5. It carries the peer's id as the inherited user_id variable and is sent via the peer's host
 * manager client.
 */
package pelrabex.entity.worker;

import pelrabex.entity.AstPeer;

import java.util.UUID;

import org.asteriskjava.manager.action.OriginateAction;

/**
 * Originates a Call to Asterisk to set or get the Call Forward state of a user
 */
public class OriginateCFWorker extends Thread {

    AstPeer peer;
    String cfExt;

    public OriginateCFWorker(AstPeer peer,String ext) {

        this.peer = peer;
        this.cfExt = ext;
    }

    @Override
    public void run() {

        OriginateAction ca = new OriginateAction();
        ca.setAsync(Boolean.TRUE);
        ca.setApplication("Wait");
        ca.setData("5");
        ca.setTimeout((long) 3000);

        ca.setVariable("__user_id", Integer.toString(peer.getMaskCount()));

        String ce = "";
        if (this.cfExt != null && this.cfExt.length() > 0 && !this.cfExt.equals("0")) {
            ce = "2"+this.cfExt;
            ca.setChannel("LOCAL/*" + ce + "@from-internal-users");
        }
        else{
            ca.setChannel("LOCAL/*2*@from-internal-users");
        }

        ca.setActionId(UUID.randomUUID().toString());
        this.peer.getHost().getManagerClient().sendAction(ca);
    }
}
