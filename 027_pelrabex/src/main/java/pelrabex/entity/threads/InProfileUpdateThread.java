package pelrabex.entity.threads;

import pelrabex.entity.AstServerConnection;

/**
 * This thread loads routing profiles over the given connection
 */
public class InProfileUpdateThread extends Thread {
	
	private AstServerConnection connection;
	
	/**
	 * Create a new InProfileUpdateThread for an AstServerConnection
	 * @param connection The AstServerConnection to perform load operations on
	 */
	public InProfileUpdateThread(AstServerConnection connection) {
		this.connection = connection;
	}
	
	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		connection.loadRoutingProfiles();
	}
}
