package pelrabex.entity.cleanup;

import pelrabex.entity.AstServerConnection;

import java.util.Hashtable;

/**
 * Agent updater thread. Its run method currently does nothing.
 */
public class AgentUpdater extends Thread {
	Hashtable	peers;
	private AstServerConnection connection;

    /**
     * The connection and peer table are only stored, and run() never reads them.
     */
    public AgentUpdater(AstServerConnection wConnection, Hashtable wPeers) {
        connection	= wConnection;
        peers 		= wPeers;
    }
        
    //-------------------------- Thread ----------------------------

    // Method of Runnable
    public void run() {
    } // run
} //-- class AgentUpdater
