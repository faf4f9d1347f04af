package pelrabex.entity.cleanup;

import pelrabex.entity.AstChannel;
import pelrabex.entity.AstManagerClient;
import pelrabex.entity.AstServerConnection;
import pelrabex.util.LOGGER;

import java.util.Calendar;
import java.util.Hashtable;

/**
 * Deletes inactive channels from the channel cache and removes connection to the channel from 
 * a peer.
 * <p>
 * Only channels belonging to the given manager connection are removed.
 * 
 * @see AstChannel
 */
public class ChannelCleaner  extends Thread {	
 	private Hashtable<String, AstChannel>  channels;
 	private Calendar						cutoff;
 	private AstManagerClient				manager;
 	private AstServerConnection	connection;

    /**
     * ChannelCleaner.
     * Create a ChannelCleaner object.
     * 
     * @param aCutoff Calendar channels whose state is older than this are considered dead.
     * @param aManager AstManagerClient only channels of this manager are removed.
     * @param aChannels Hashtable the channel cache.
     * @param aConnection AstServerConnection notified when the cleanup is finished.
     */
    public ChannelCleaner(Calendar aCutoff, AstManagerClient aManager, Hashtable aChannels, AstServerConnection aConnection) {
    	cutoff			= aCutoff;
    	manager			= aManager;
    	channels		= aChannels;
    	connection  	= aConnection;
    }
    
    public void run() {

    	// The loop works on a copy taken here, so removing entries from the shared table does not
    	// disturb it.
    	AstChannel[] aChannels = new AstChannel [ channels.size() ];

    	// If the table shrinks between size() and toArray(), the unused slots of the array are
    	// left null.
    	aChannels = channels.values().toArray(aChannels);

    		
    	for (int loop=0; loop<aChannels.length; loop++) {
        	// Skips the null padding left when the table shrank before the copy was taken.
        	if ( aChannels[loop] == null ) {
        		continue;
        	}
        	
    		// The manager is compared by identity, so channels of other manager connections are
    		// never removed.
    		if ( (aChannels[loop].isStateBefore(cutoff) == true) && (aChannels[loop].getManager() == manager)) {
    			LOGGER.out(5, "Found dead channel  "+aChannels[loop].getName(), this);
    			
        		// A channel may have no peer, and then only the cache entry is removed.
        		if ( aChannels[loop].getPeer() != null ) {
        			aChannels[loop].getPeer().removeChannel( aChannels[loop] );
        		}
        		// Entries are removed by unique id, so the cache must be keyed by that id.
        		channels.remove(aChannels[loop].getUniqueId());
    		}
    	}
    	// This is called once, after every channel has been checked, including when none were
    	// removed.
    	connection.channelCleanerFinished(this);
    }
}
