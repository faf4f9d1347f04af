/*
 * Holds a session id together with its creation time and the time of its last recorded action,
 * each taken from Calendar.getInstance().
 */
package pelrabex.json.server;

import java.util.Calendar;

public class JsonServerSession {

    protected String sessionId;
    protected Calendar sessionCreateTime;
    protected Calendar lastSessionAction;

    public JsonServerSession(String sessionId) {
        this.sessionId = sessionId;
        sessionCreateTime = Calendar.getInstance();
        lastSessionAction = Calendar.getInstance();
    }

    public void updateLastAction() {
        // Replaces the stored Calendar instead of changing it, so a Calendar already returned by
        // getLastSessionAction keeps the old time.
        lastSessionAction = Calendar.getInstance();
    }

    public String getSessionId() {
        return sessionId;
    }

    public Calendar getSessionCreateTime() {
        return sessionCreateTime;
    }

    public Calendar getLastSessionAction() {
        return this.lastSessionAction;
    }

}
