/*
 * Brings the queue memberships of this host's peers in line with the queue member records from the
 * server connection. Each run reads those records, groups queue names by member name, then walks a
 * snapshot of the peers and compares each peer's current queues with its group. Queues the peer
 * holds but the records lack are removed through the connection, and queues in the records the
 * peer lacks are joined. A null result set ends the run with no changes, and an SQLException stops
 * the pass while keeping changes already made.
 */
package pelrabex.entity.cleanup;

import pelrabex.entity.AstPeer;
import pelrabex.entity.AstQueue;
import pelrabex.entity.AstServerConnection;
import pelrabex.entity.AsteriskHost;
import pelrabex.util.LOGGER;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Synchronizes the queue memberships of the peers on one host with the
 * queue member records of the server connection.
 */
public class QueueUserUpdater extends Thread {
	/**
	 * Map whose values are read as AstPeer objects; the keys are not used.
	 */
	Hashtable				peers;
	private AstServerConnection	connection;
	private AsteriskHost		host;

    public QueueUserUpdater(AstServerConnection wConnection, AsteriskHost wHost, Hashtable wPeers) {
        connection	= wConnection;
        host		= wHost;
        peers 		= wPeers;
    }
        
    //-------------------------- Thread ----------------------------

    // Method of Runnable
    public void run() {                            
    	ResultSet membership	= connection.queryQueueMembers();
    	Hashtable<String, HashSet<String>> userlist = new Hashtable<String, HashSet<String>>();
    	
        // A null result means there is nothing to compare, so no peer is touched.
        if ( membership == null ) {
        	return;
        }
        
        try {
            while ( membership.next() ) {
            
                String member_name 		= membership.getString("name");
                String queue_name		= membership.getString("queue_name");

                
                LOGGER.out(5, "Found QueueMember: " + member_name + " in Queue :" + queue_name, this);
         
                // Builds member name to set of queue names; the set removes duplicates, e.g. rows
                // (alice,100), (alice,200), (alice,100) give alice:{100,200}.
                HashSet<String> stored_queues = (HashSet<String>)userlist.get(member_name);
                
                if (stored_queues == null) {
                	stored_queues = new HashSet<String>();
                	userlist.put( member_name, stored_queues);
                }
                if (stored_queues.contains(queue_name) == false) {
                	stored_queues.add(queue_name);
                }
            }
            
            // Works on an array copy of the values, and null entries are skipped.
            AstPeer[] aPeers = new AstPeer [ peers.size() ];
            peers.values().toArray(aPeers);
                        
            for (int i=0; i<aPeers.length; i++) {
            	if (aPeers[i] == null) {
                	continue;		
            	}
            	
            	String PeerName = aPeers[i].getPeerName();
        	
            	// only check local users
            	if (host != aPeers[i].getHost()) {
            		// Hosts are compared by reference, so only peers holding this exact host
            		// object are updated.
            		continue;
            	}
            	            	
            	HashSet<String> Queue = (HashSet<String>)userlist.get( PeerName );
            	
            	if (Queue == null) {
            		// A peer with no member record leaves every queue.
            		aPeers[i].leaveAllQueues();
            	}
            	else {
	            	// if I find a queue I am no member in, remove them

            		AstQueue[] queueList = aPeers[i].getQueues();

	            	for (int j=0; j<queueList.length; j++) {
	            			
	            		String QueueName = queueList[j].getNumber();
	            		
		        	    // Matched names are removed from the set, so what remains afterwards is
		        	    // new. Example: peer in {100,300}, records {100,200}: 100 is matched, 300
		        	    // is removed, 200 is left to join.
		        	    if ( Queue.contains(QueueName) ) {
			            	// user is member of queue. remove from list
		        	    	Queue.remove(QueueName);
		            	}
		        	    else {
		        	    	// user is no longer a member of this queue
			                connection.removeQueueMember( aPeers[i].getPeerName(), queueList[j].getNumber() );
			                LOGGER.out(5, "User: " + PeerName + " is no member of queue :" + queueList[j].getNumber() + " any more", this);
		                }
	            	}

	            	// something left in queue. must be new
	            	if ( Queue.isEmpty() != true) {
		        	    Iterator iter = Queue.iterator();
		        	    while (iter.hasNext()) {
		        	    	String queueName = (String) iter.next();
		        	    	AstQueue tempQueue = connection.getQueue( queueName );
		        	    	// A name with no queue known to the connection is skipped, so the peer
		        	    	// does not join it.
		        	    	if ( tempQueue != null) {
		        	    		tempQueue.addPeer( aPeers[i] );
		    	            	LOGGER.out(5, "User: " + PeerName + " is member of queue :" + queueName + " now", this);
		        	    	}
		        	    }    
	            	}
            	}
            }
        } catch(SQLException sqlException) { }

    } // run
} //-- class QueueUserUpdater
