/*
 * A timer task that reads the PelraBex update buffer size on each run. When the size exceeds 1000
 * and isReady() is true, it logs at level 1 and calls restart. Otherwise it logs the size at level
 * 8.
 */
package pelrabex.util;

import pelrabex.PelraBex;

import java.util.TimerTask;

public class UpdateObserverThread extends TimerTask {

	public static final int RESTARD_THRESHOLD = 1000;
	public static final long CHECK_INTERVAL = 60000L;

	private PelraBex pelraBex = null;

	public UpdateObserverThread(PelraBex manager) {
		pelraBex = manager;
	}

	@Override
	public void run() {
		int updateBuffSize = pelraBex.getToUpdateSize();

		if (updateBuffSize > RESTARD_THRESHOLD && pelraBex.isReady()) {
			LOGGER.out(1, "Threshold reached. Updating peer information is not running or very slow . Current buffer: " + updateBuffSize, this);
			pelraBex.restart();
		} else {
			LOGGER.out(8, "Successfully checked peer update buffer. Everything is fine. Size is " + updateBuffSize, pelraBex);
		}
	}

}
