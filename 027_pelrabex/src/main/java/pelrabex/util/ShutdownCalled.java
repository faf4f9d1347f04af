/*
 * A thread whose run logs at level 0 and then calls shutdown(true) on the PelraBex instance given
 * at construction.
 */
package pelrabex.util;

import pelrabex.PelraBex;

/**
 * shuts the daemon down when run
 */
public class ShutdownCalled
    extends Thread {
	
  private PelraBex pelraBex = null;

  public ShutdownCalled(PelraBex manager) {
	  this.pelraBex = manager;
  }

  @Override
  public void run() {
    LOGGER.out(0, "Shutdown called", this);
    pelraBex.shutdown(true);
  }
}
