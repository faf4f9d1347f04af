package pelrabex.entity;

import pelrabex.entity.buttontypes.PhoneButton;

/**
 * thread that polls pending buttons from the server connection and presses them
 * 
 */
public class Notifier extends Thread {

	private AstServerConnection connection;

	private boolean running = true;

	private int retries;

	public Notifier(ThreadGroup parent, String name, AstServerConnection connection) {
		super(parent, name);
		this.connection = connection;
	}

	/**
	 * poll buttons until shut down, sleeping a second when none is pending
	 */
	@Override
	public void run() {
		// After shutdown the loop ends once the current sleep or button press returns.
		while (running) {
			PhoneButton bp = this.connection.pollButton();
			if (bp == null) {
				try {
					// Sleep is static; this pauses the current thread, which is this notifier
					// while run is executing.
					this.sleep(1000);
				} catch (InterruptedException ie) {
					// loop checks the running flag
				}
			} else {
				bp.onPress();
			}
		}
	}

	public synchronized void shutdown() {
		running = false;
		this.interrupt();
	}
}
