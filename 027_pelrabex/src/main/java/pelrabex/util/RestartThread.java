/*
 * A thread whose run calls reload on the PelraBex instance given at construction.
 */
package pelrabex.util;

import pelrabex.PelraBex;

public class RestartThread extends Thread {

	private PelraBex pelraBex = null;

	public RestartThread(PelraBex manager) {
		pelraBex = manager;
	}

	@Override
	public void run() {
		pelraBex.reload();
	}

}
