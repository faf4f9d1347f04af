package pelrabex.entity.threads;

import pelrabex.entity.AstPeer;

import java.util.TimerTask;

/**
 * This class implements a timer task for running a wrapup time timeout
 */
public class WrapupTimerTask extends TimerTask {
	
	private AstPeer peer;
	
	
	/**
	 * Create a new WrapupTimerTask for the given AstPeer
	 * @param peer The AstPeer to manage the wrapup time for
	 */
	public WrapupTimerTask(AstPeer peer) {
		this.peer = peer;
	}
	
	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
        // A null peer makes the timeout a no-op.
        if (peer != null) {
            peer.stopWrapupTimer();
        }
	}

}
