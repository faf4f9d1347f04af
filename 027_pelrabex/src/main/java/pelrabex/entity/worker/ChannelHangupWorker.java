/*
 * Hangs up one Asterisk channel by name through the given manager client, and tells the task
 * master when the send fails.
 */
package pelrabex.entity.worker;

import pelrabex.entity.AstChannel;
import pelrabex.entity.AstManagerClient;

import org.asteriskjava.manager.action.HangupAction;

/**
 *  Hangup channel in asterisk
 */
public class ChannelHangupWorker extends PelraBexWorker implements Runnable {

    private AstChannel channel;
    private AstManagerClient manager;

    public ChannelHangupWorker(AstChannel channel, AstManagerClient manager) {
        super();
        this.channel = channel;
        this.manager = manager;
    }

    @Override
    public void run() {
        HangupAction action = new HangupAction(channel.getName());
        // Log level -1 makes reportTaskMessage skip logging, so a failure only reaches the task
        // master, and only when a task is set.
        if( !manager.sendActionWithTimeout(action, null)){
            reportTaskMessage("Failed to hangup call.", false, -1);
        }
    }

}
