package pelrabex.entity.worker;

import pelrabex.entity.AstServerConnection;
import pelrabex.entity.userevents.SoftkeyProfileUpdateUIEvent;
import pelrabex.util.LOGGER;

public class SoftkeyProfileUpdateWorker extends Thread {
	private AstServerConnection connection;
	private SoftkeyProfileUpdateUIEvent event;

	public SoftkeyProfileUpdateWorker(SoftkeyProfileUpdateUIEvent event, AstServerConnection connection) {
		this.connection = connection;
		this.event = event;
	}
	
	@Override
	public void run() {
		boolean localTable = true;
		long sleeptimer = 500;

		int iProfile = 0;
		
		// Both the profile id and the dbsource must be present, or nothing happens.
		if (this.event.getProfile() != null && this.event.getDbsource() != null) {
			try {
				// A non-numeric id is logged and leaves iProfile at 0; zero or negative ids never
				// reload.
				iProfile = Integer.parseInt(this.event.getProfile());
			} catch (NumberFormatException e) {
				LOGGER.out(4, "SoftkeyProfile id not valid "+this.event.getProfile(), this);
			}
			
			if (iProfile > 0) {
				// A remote dbsource gets a 30000 ms wait and a local one 500 ms before the reload.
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
				this.connection.updateSoftkeyProfile(iProfile);
			}
		}
	}
}
