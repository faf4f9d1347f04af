package pelrabex.entity.threads;

import pelrabex.entity.AstManagerClient;

import java.util.TimerTask;

import org.asteriskjava.manager.action.QueueSummaryAction;

/**
 * This class implements a routine that periodically sends a QueueSummaryAction
 * to the server.
 */
public class QueueSummaryUpdateTask extends TimerTask {
	
	private AstManagerClient manager;
	/**
	 * Milliseconds before the first run: 6000 ms = 6 s.
	 */
	public static final long START_DELAY = 6000;
	/**
	 * Five minutes in milliseconds (300000 ms = 300 s).
	 */
	public static final long UPDATE_INTERVAL = 300000;
	
	/**
	 * Create a new QueueSummaryUpdateTask for the given AstManagerClient.
	 * @param manager The client to send the action over
	 */
	public QueueSummaryUpdateTask(AstManagerClient manager) {
		this.manager = manager;
	}
	
	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		QueueSummaryAction action = new QueueSummaryAction();
		// Sends the action without a callback, so any response is not handled here.
		manager.sendActionWithTimeout(action, null);
	}
}
