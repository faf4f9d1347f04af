package pelrabex.entity.worker;

import pelrabex.entity.AstPeer;
import pelrabex.entity.AstServerConnection;
import pelrabex.entity.userevents.UsergroupUpdateUIEvent;
import pelrabex.util.LOGGER;

public class UsergroupUpdateWorker extends Thread {
	private AstServerConnection connection;
	private UsergroupUpdateUIEvent event;
	
	public UsergroupUpdateWorker(UsergroupUpdateUIEvent event, AstServerConnection connection) {
		this.connection = connection;
		this.event = event;
	}

	@Override
	public void run() {
		long sleeptimer = 500;
		AstPeer peer = null;
		boolean localTable = true;
		
		// Same ownership filter as the keyset update: the peer is dropped when its host is not
		// this daemon's default profile.
		if (this.event.getUser() != null) {
			peer = this.connection.getPeer(this.event.getUser());
			if (peer != null && this.connection.getDefaultProfileId() != null) {
				if (!peer.getHost().getHostId().equals(this.connection.getDefaultProfileId())) {
					peer = null;
					LOGGER.out(5, "This Deamon is not respionsable for Peer " + this.event.getUser(), this);
				}
			}
		}
		
		if (peer != null && this.event.getDbsource() != null) {
			// A remote dbsource gets a 30000 ms wait and a local one 500 ms before the group
			// reload.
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
			// Reloads by peer name, not by the event's user string.
			this.connection.reloadUserGroup(peer.getPeerName());
		}
	}
}
