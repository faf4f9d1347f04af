package pelrabex.entity.worker;

import pelrabex.entity.AstPeer;
import pelrabex.entity.AstServerConnection;
import pelrabex.entity.userevents.PickupgroupUpdateUIEvent;
import pelrabex.util.LOGGER;

public class PickupgroupUpdateWorker extends Thread {
	private AstServerConnection connection;
	private PickupgroupUpdateUIEvent event;
	
	public PickupgroupUpdateWorker(PickupgroupUpdateUIEvent event, AstServerConnection connection) {
		this.connection = connection;
		this.event = event;
	}

	@Override
	public void run() {
		long sleeptimer = 500;
		AstPeer peer = null;
		boolean localTable = true;
		
		// Without a user name nothing is looked up and no reload happens.
		if (this.event.getUser() != null) {
			peer = this.connection.getPeer(this.event.getUser());
		}
		
		// A peer unknown to this connection, or an event without a dbsource, is ignored.
		if (peer != null && this.event.getDbsource() != null) {
			// Wait 30000 ms when the event came from another SQL server and 500 ms when it is
			// local, so the change can reach this database first.
			if (!this.event.getDbsource().equals(this.connection.getConnectionName())) {
				sleeptimer = 30000;
				LOGGER.out(5, "SqlServer " + this.event.getDbsource() + " is not the local SqlServer (" + this.connection.getConnectionName() + ").", this);
			} else {
				LOGGER.out(5, "SqlServer " + this.event.getDbsource() + " is local (" + this.connection.getConnectionName() + ").", this);;
			}
			try {
				// An interrupt only cuts the wait short; the reload still runs.
				sleep(sleeptimer);
			} catch (InterruptedException e) {
			}
			this.connection.reloadPickupGroups(this.event.getUser());
		}
	}
}
