/*
 * TimerTask that disconnects a JsonSocketConnection when its last recorded event is more than
 * KEEPALIVE_DELAY_SEC seconds old; it does nothing once the connection has stopped running.
 */
package pelrabex.json.server;

import java.util.Calendar;
import java.util.TimerTask;

public class KeepaliveTestTask
        extends TimerTask {

    private JsonSocketConnection con;
    public static final int KEEPALIVE_DELAY_SEC = 10;

    public KeepaliveTestTask(JsonSocketConnection client) {
        this.con = client;
    }

    public void run() {
        if (con == null || con.isRunning() == false) {
            return;
        }
        if (!con.isRunning()) {
            return;
        }
        // disconnect when nothing was received within the keepalive delay
        Calendar now = Calendar.getInstance();
        // At 12:00:30 the limit becomes 12:00:20, so a last event at 12:00:19 triggers a
        // disconnect, while one at exactly 12:00:20 does not, because after() is strict.
        now.add(Calendar.SECOND, KEEPALIVE_DELAY_SEC * -1);
        if (now.after(con.getLastEventTime())) {
            con.disconnect();

        }
    }
}
