/*
 * Applies a user CLIP event to the in-memory peer found through the server connection, building a
 * Clip from the internal and external values and their once-flags; an unknown user leaves
 * everything unchanged.
 */
package pelrabex.entity.worker;

import pelrabex.entity.AstPeer;
import pelrabex.entity.AstServerConnection;
import pelrabex.entity.state.Clip;
import pelrabex.entity.userevents.UserClipUIEvent;

/**
 * Adds or updates the Clip info of a user
 */
public class ClipUpdateWorker extends Thread{

    private UserClipUIEvent event;
    private AstServerConnection connection;

    public ClipUpdateWorker(UserClipUIEvent Event, AstServerConnection serverConnection)  {
        this.connection = serverConnection;
        this.event = Event;
   }

    @Override
    public void run(){

        // A missing user, internal or external value ends the run with no change.
        if( event.getUser() == null || event.getInternal() == null || event.getExternal() == null ){
            return;
        }

        AstPeer peer = connection.getPeer( event.getUser() );

        String lp = event.getInternal();
        String ep = event.getExternal();
        boolean lt = false;
        boolean et = false;

        // Each flag is true only when its trimmed text is exactly "2"; null or any other text
        // leaves it false.
        if( event.getIntonce() != null){
            if( event.getIntonce().trim().equals("2") ){
                lt = true;
            }
        }

        if( event.getExtonce() != null){
            if( event.getExtonce().trim().equals("2") ){
                et = true;
            }
        }

        if( peer != null){

            Clip c = new Clip(lp, lt, ep, et);
            peer.setClip(c);
        }
    }
}
