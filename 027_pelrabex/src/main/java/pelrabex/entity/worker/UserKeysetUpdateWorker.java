package pelrabex.entity.worker;

import pelrabex.entity.AstPeer;
import pelrabex.entity.AstServerConnection;
import pelrabex.entity.userevents.UserKeysetUpdateUIEvent;
import pelrabex.util.LOGGER;

public class UserKeysetUpdateWorker extends Thread {
	private AstServerConnection connection;
	private UserKeysetUpdateUIEvent event;
	
	public UserKeysetUpdateWorker(UserKeysetUpdateUIEvent event, AstServerConnection connection) {
		this.connection = connection;
		this.event = event;
	}

	@Override
	public void run() {
		long sleeptimer = 500;
		AstPeer peer = null;
		boolean localTable = true;
		
		// The peer is kept only when its host's server name equals the connection's default
		// profile id; when that id is null, any found peer is kept.
		if (this.event.getUser() != null) {
			peer = this.connection.getPeer(this.event.getUser());
			if (peer != null && this.connection.getDefaultProfileId() != null) {
				// Assumes a found peer always has a host; a null host throws here.
				if (!peer.getHost().getHostId().equals(this.connection.getDefaultProfileId())) {
					peer = null;
					LOGGER.out(5, "This Deamon is not respionsable for Peer " + this.event.getUser(), this);
				}
			}
		}
		
		if (peer != null && this.event.getDbsource() != null) {
			// A remote dbsource gets a 30000 ms wait and a local one 500 ms before the refresh.
			if (!this.event.getDbsource().equals(this.connection.getConnectionName())) {
				sleeptimer = 30000;
				LOGGER.out(5, "SqlServer " + this.event.getDbsource() + " is not the local SqlServer (" + this.connection.getConnectionName() + ").", this);
			} else {
				LOGGER.out(5, "SqlServer " + this.event.getDbsource() + " is local (" + this.connection.getConnectionName() + ").", this);;
			}
			try {
				sleep(sleeptimer);
			} catch (InterruptedException e) {
			}
			// Refreshes the peer object itself, so the checks above decide which peer is touched.
			this.connection.reloadPeerSettings(peer);
		}
	}
}
