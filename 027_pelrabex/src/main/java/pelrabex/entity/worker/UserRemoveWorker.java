package pelrabex.entity.worker;

import pelrabex.entity.AstPeer;
import pelrabex.entity.AstServerConnection;
import pelrabex.entity.userevents.UserRemoveUIEvent;

public class UserRemoveWorker extends Thread {
	private AstServerConnection connection;
	private UserRemoveUIEvent event;
	
	public UserRemoveWorker(UserRemoveUIEvent event, AstServerConnection connection) {
		this.connection = connection;
		this.event = event;
	}

	@Override
	public void run() {
		long sleeptimer = 500;
		AstPeer peer = null;
		boolean localTable = true;
		
		// Removal is by name and happens at once, with no wait for the dbsource.
		if (this.event.getUser() != null) {
			this.connection.removePeer(this.event.getUser());
		}
	}
}
