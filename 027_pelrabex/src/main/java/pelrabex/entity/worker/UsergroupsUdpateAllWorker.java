package pelrabex.entity.worker;

import pelrabex.entity.AstServerConnection;
import pelrabex.entity.userevents.UsergroupsUpdateAllUIEvent;
import pelrabex.util.LOGGER;

public class UsergroupsUdpateAllWorker extends Thread {
	private AstServerConnection connection;
	private UsergroupsUpdateAllUIEvent event;
	
	public UsergroupsUdpateAllWorker(UsergroupsUpdateAllUIEvent event, AstServerConnection connection) {
		this.connection = connection;
		this.event = event;
	}

	@Override
	public void run() {
		boolean localTable = true;
		long sleeptimer = 500;
		
		// Without a dbsource, no reload is done.
		if (this.event.getDbsource() != null) {
			// A remote dbsource gets a 30000 ms wait and a local one 500 ms before all user groups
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
			this.connection.updateUserGroups();
		}
	}
}
