package pelrabex.entity.worker;

import pelrabex.entity.AstServerConnection;
import pelrabex.entity.userevents.PickupgroupRemoveUIEvent;

/**
 * Runs on its own thread; a null group name leaves the connection untouched.
 */
public class PickupgroupRemoveWorker extends Thread {
	private PickupgroupRemoveUIEvent event;
	private AstServerConnection connection;
	
	public PickupgroupRemoveWorker(PickupgroupRemoveUIEvent event, AstServerConnection connection) {
		this.connection = connection;
		this.event = event;
	}
	
	@Override
	public void run() {
		if (this.event.getGroup() != null) {
			this.connection.removePickupGroup(this.event.getGroup());
		}
	}
}
