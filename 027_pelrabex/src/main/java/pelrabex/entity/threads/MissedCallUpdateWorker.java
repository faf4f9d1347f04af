package pelrabex.entity.threads;

import pelrabex.entity.AstPeer;
import pelrabex.entity.AstServerConnection;
import pelrabex.util.LOGGER;

import java.util.LinkedList;

/**
 * This thread reads missed calls whenever a peer is requested to be updated
 */
public class MissedCallUpdateWorker extends Thread {
	
	private boolean running = true;
	/**
	 * Guarded by its own monitor when polled and filled; the emptiness check in run reads it
	 * unlocked.
	 */
	private final LinkedList<AstPeer> pending_peers;
	private AstServerConnection connection;
	
	/**
	 * Create a new MissedCallUpdateWorker for an AstServerConnection
	 * @param name The name this worker should be referenced by
	 * @param connection The bound connection to perform operations for
	 */
	public MissedCallUpdateWorker(String name, AstServerConnection connection) {
		super(name);
		this.connection = connection;
		pending_peers = new LinkedList<AstPeer>();
	}
	
	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		while (running) {
			// With nothing pending the worker sleeps up to 10 seconds, and enqueuePeers interrupts
			// it to start at once.
			if (pending_peers.isEmpty()) {
				//Idle while no peers are pending; enqueuePeers interrupts this sleep
				try {
					sleep(10000);
				} catch (InterruptedException e) {
					//Continue processing
				}
			}
			else {
                AstPeer peer = null;
				synchronized(pending_peers) {
					peer = pending_peers.poll();
				}
                if (peer != null) {
                	//Update missed calls
                    int mexten = connection.getMissedCallCount(peer.getMaskCount(), false);
                    if (mexten >= 0) {
                        peer.setDiversionCount(mexten);
                        LOGGER.out(5, mexten+" Missed calls for Peer "+peer.getPeerName(), this);
                    }
                    else {
                        LOGGER.out(2, "Failed to read missed calls", this);
                    }
                    //Update missed queue calls
                    int mqueues = connection.getMissedCallCount(peer.getMaskCount(), true);
                    if (mqueues >= 0) {
                        peer.setPendingCount(mqueues);
                        LOGGER.out(5, mqueues+" Missed queue calls for Peer "+peer.getPeerName(), this);
                    }
                    else {
                        LOGGER.out(2, "Failed to read missed queue calls", this);
                    }
                }
			}
		}
	}
	
	/**
	 * Shutdown this worker thread. All pending jobs will be discarded.
	 */
	public synchronized void shutdown() {
		running = false;
		interrupt();
	}
	
	/**
	 * Enqueue an array of peers to update missed calls for
	 * @param peers An array of peers to process
	 */
	public void enqueuePeers(AstPeer[] peers) {
		if (!running)
			return;
		synchronized(pending_peers) {
			// A null array throws here; null entries inside it are skipped.
			for (AstPeer p : peers) {
				if (p == null)
					continue;
				//Skip persistent peers
				if (!p.isPersistent()) {
					// Keeps each peer queued at most once, so repeated requests before processing
					// cause one update.
					if (!pending_peers.contains(p))
						pending_peers.addLast(p);
				}
			}
			// Called even when no peer was added, which still wakes the worker for a pass.
			interrupt();
		}
	}
}
