/*
 * Applies a user do-not-disturb event to the in-memory peer, doing nothing when the user or state
 * is missing or the peer is unknown.
 */
package pelrabex.entity.worker;

import pelrabex.entity.AstPeer;
import pelrabex.entity.AstServerConnection;
import pelrabex.entity.userevents.UserDNDUIEvent;

/**
 * Sets/resets the do not disturb of a user
 */
public class DNDUpdateWorker extends Thread{

    private UserDNDUIEvent event;
    private AstServerConnection connection;

    public DNDUpdateWorker(UserDNDUIEvent Event, AstServerConnection serverConnection)  {
        this.connection = serverConnection;
        this.event = Event;
   }

    @Override
    public void run(){

        if( event.getUser() == null || event.getState() == null){
            return;
        }

        AstPeer peer = connection.getPeer( event.getUser() );

        if( peer != null ){

            // Only the exact text "on" enables DND; any other state, such as "ON" or "off",
            // disables it.
            if( event.getState().equals("on")){
                peer.setDnd(true);
            }
            else{
                peer.setDnd(false);
            }
        }
    }
}
