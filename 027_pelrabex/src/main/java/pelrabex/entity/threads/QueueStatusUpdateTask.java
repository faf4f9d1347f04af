package pelrabex.entity.threads;

import pelrabex.entity.AstManagerClient;

import java.util.TimerTask;

import org.asteriskjava.manager.action.QueueStatusAction;

/**
 * This class implements a routine that periodically sends a QueueStatusAction
 * to the server.
 */
public class QueueStatusUpdateTask extends TimerTask {
	
	private AstManagerClient manager;
	/**
	 * Five minutes in milliseconds (300000 ms = 300 s).
	 */
	public static final long UPDATE_INTERVAL = 300000;
	
	/**
	 * Create a new QueueStatusUpdateTask for the given AstManagerClient.
	 * @param manager The client to manage the action for
	 * @see AstManagerClient
	 * @see QueueStatusAction
	 */
	public QueueStatusUpdateTask(AstManagerClient manager) {
		this.manager = manager;
	}
	
	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		QueueStatusAction action = new QueueStatusAction();
		// Sends the action without a callback, so any response is not handled here.
		manager.sendActionWithTimeout(action, null);
	}
}
