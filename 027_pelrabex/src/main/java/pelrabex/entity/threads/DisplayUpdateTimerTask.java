package pelrabex.entity.threads;

import pelrabex.entity.AstServerConnection;

import java.util.TimerTask;

/**
 * This class handles timer events and lets the server connection disconnect its peers
 * while the connection is alive
 * @see pelrabex.entity.AstPeer
 */
public class DisplayUpdateTimerTask extends TimerTask {
	
	private AstServerConnection connection;
	
	/**
	 * Create a new DisplayUpdateTimerTask for the given AstServerConnection
	 * @param connection The server connection to handle timer events for
	 */
	public DisplayUpdateTimerTask(AstServerConnection connection) {
		this.connection = connection;
	}
	
	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
        // A null connection turns every run into a no-op, so the timer can keep firing without
        // throwing.
        if (connection != null) {
            // Peers are only disconnected while the connection reports itself alive; a dead
            // connection is skipped on every tick.
            if (connection.isAlive()) {
            	connection.activatePeers();
            }
        }
	}
}
