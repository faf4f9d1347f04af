/*
 * Applies a user diversion event to the in-memory peer: the internal and external strings are
 * split on "/", and the first field of each becomes a code. When both codes are 0, the peer's
 * diversion is cleared; otherwise a new Diversion stores both codes with the standard and short
 * numbers.
 */
package pelrabex.entity.worker;

import pelrabex.entity.AstPeer;
import pelrabex.entity.AstServerConnection;
import pelrabex.entity.state.Diversion;
import pelrabex.entity.userevents.UserDiversionUIEvent;

/**
 * Sets the divert state of the peer
 */
public class DiversionUpdateWorker extends Thread{

    private UserDiversionUIEvent event;
    private AstServerConnection connection;

    public DiversionUpdateWorker(UserDiversionUIEvent event, AstServerConnection serverConnection)  {
        this.connection = serverConnection;
        this.event = event;
   }

    @Override
    public void run(){

        if( event.getUser() == null || event.getInternal() == null || event.getExternal() == null ){
            return;
        }


        // Index 0 holds the internal code and index 1 the external code.
        int p_div[] = {0,0};
        String standardNumber = "";
        String shortNumber = "";
        String customNumber = "";

        // Absent numbers become empty strings, so the Diversion never gets null for them.
        if(event.getStd() != null ) { standardNumber = event.getStd(); }
        if(event.getVar() != null ) { shortNumber = event.getVar(); }
        if(event.getVml() != null ) { customNumber = event.getVml(); }

        String iarr[] = event.getInternal().split("/");
        String earr[] = event.getExternal().split("/");

        // Each string must split into exactly four fields. split drops trailing empty fields, so
        // "std///" counts as one field and ends the run unchanged, while "std/a/b/c" passes.
        if( iarr.length != 4 || earr.length != 4){
            return;
        }

        p_div[0] = this.parseDiversionCode(iarr[0],customNumber);
        p_div[1] = this.parseDiversionCode(earr[0],customNumber);


        AstPeer peer = connection.getPeer( event.getUser() );

        if( peer != null ){

            if( p_div[0] == 0 && p_div[1] == 0 ){
                peer.setDiversion((Diversion) null);
            }
            else{

                Diversion peerDiverson = new Diversion(peer, p_div[0], p_div[1], standardNumber, shortNumber);
                peer.setDiversion(peerDiverson);
            }
        }
    }

    /**
     * Matching is exact and case-sensitive; "no" and any unknown text both give 0.
     */
    private int parseDiversionCode(String s, String customNumber){

        int code = 0;

        if( s.equals("no") ) { code = 0; }

        else if( s.equals("std") ) { code = 5; }
        else if( s.equals("var") ) { code = 6; }

        else if( s.equals("vml") ) { code = 1; }
        else if( s.equals("ano") ) { code = 2; }
        else if( s.equals("trl") ) { code = 3; }
        else if( s.equals("par") ) { code = 4; }

        return code;
    }
}
