package pelrabex.entity.worker;

import pelrabex.entity.AstServerConnection;
import pelrabex.entity.userevents.UsergroupRemoveUIEvent;
import pelrabex.util.LOGGER;

public class UsergroupRemoveWorker extends Thread {
	private AstServerConnection connection;
	private UsergroupRemoveUIEvent event;
	
	public UsergroupRemoveWorker(UsergroupRemoveUIEvent event, AstServerConnection connection) {
		this.connection = connection;
		this.event = event;
	}
	
	@Override
	public void run() {
		boolean localTable = true;
		long sleeptimer = 500;

		int iGroup = 0;
		
		// Both the group id and the dbsource must be present, or nothing happens.
		if (this.event.getGroup() != null && this.event.getDbsource() != null) {
			try {
				// A non-numeric id is logged and leaves iGroup at 0, so no removal happens.
				iGroup = Integer.parseInt(this.event.getGroup());
			} catch (NumberFormatException e) {
				LOGGER.out(4, "Usergroup id not valid "+this.event.getGroup(), this);
			}
			
			if (iGroup > 0) {
				// A remote dbsource gets a 30000 ms wait and a local one 500 ms before the
				// removal.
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
				this.connection.removeUserGroup(iGroup);
			}
		}
	}
}
