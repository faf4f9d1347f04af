/*
 * Applies a user CLIR event to the in-memory peer found through the server connection, turning the
 * internal and external strings into integer codes stored as a new Clir.
 */
package pelrabex.entity.worker;

import pelrabex.entity.AstPeer;
import pelrabex.entity.AstServerConnection;
import pelrabex.entity.state.Clir;
import pelrabex.entity.userevents.UserClirUIEvent;

/**
 * Adds or updates the Clir info of a user
 */
public class ClirUpdateWorker extends Thread{

    private UserClirUIEvent event;
    private AstServerConnection connection;

    public ClirUpdateWorker(UserClirUIEvent Event, AstServerConnection serverConnection)  {
        this.connection = serverConnection;
        this.event = Event;
   }

    @Override
    public void run(){

        // A missing user, internal or external value returns without touching any peer.
        if( event.getUser() == null || event.getInternal() == null || event.getExternal() == null ){
            return;
        }

        AstPeer peer = connection.getPeer( event.getUser() );


        int lp = this.parseClirValue(event.getInternal());
        int ep = this.parseClirValue(event.getExternal());

        if( peer != null){
            Clir c = new Clir(lp, ep);
            peer.setClir(c);
        }
    }

    /**
     * Maps "yes" to 1 and "once" to 2; null or any other text gives 0, e.g. "Yes" gives 0 because
     * equals is case-sensitive.
     */
    private int parseClirValue(String param) {

        if(param == null) {return 0;}

        int ret = 0;
        if( param.equals("yes") ){ ret = 1; }
        if( param.equals("once") ){ ret = 2; }

        return ret;
    }
}
