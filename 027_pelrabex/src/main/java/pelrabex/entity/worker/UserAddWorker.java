package pelrabex.entity.worker;

import pelrabex.entity.AstPeer;
import pelrabex.entity.AstServerConnection;
import pelrabex.entity.userevents.UserAddUIEvent;

/**
 * Loads a newly added user and then its user data, and only when the load returned a peer.
 */
public class UserAddWorker extends Thread {
	private AstServerConnection connection;
	private UserAddUIEvent event;
	
	public UserAddWorker(UserAddUIEvent event, AstServerConnection connection) {
		this.connection = connection;
		this.event = event;
	}

	@Override
	public void run() {
		long sleeptimer = 500;
		AstPeer peer = null;
		
		if (this.event.getUser() != null) {
			// This calls loadPeerByName, not getPeerByName, because the new user is not yet known
			// to the connection.
			peer = this.connection.loadPeer(this.event.getUser());
			if (peer != null) this.connection.loadUserData(peer);			
		}
	}
}
