/*
 * Mutable holder of queue statistics. Position, waiting count and the talk, hold and wait times
 * are set directly, while the idle, busy and abandoned counts only grow through recordCall.
 */
package pelrabex.entity.state;

public class QueueState {
    private int waitingCount = 0;
    private int busyCount = 0;
    private int abandonedCount = 0;
    private int idleCount = 0;
    private int spareCount;
    private int talkTime;
    private int holdTime;
    private int waitTime;
    private int position = 0;

    public QueueState() {
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setWaitingCount(int newCount) {
        waitingCount = newCount;
    }

    /**
     * A call that is neither busy nor abandoned counts as idle, and one that is both busy and
     * abandoned raises both counters, so the three counts can add up to more than the number of
     * calls recorded.
     */
    public void recordCall(boolean busy, boolean abandoned) {
        if(busy == false && abandoned == false)
            idleCount++;
        if(busy)
            busyCount++;
        if(abandoned)
            abandonedCount++;
    }

    public void setTalkTime(int talkTime) {
        this.talkTime = talkTime;
    }

    public void setHoldTime(int holdTime) {
        this.holdTime = holdTime;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public int getPosition() {
        return position;
    }

    public int getWaitingCount() {
        return waitingCount;
    }

    public int getIdleCount() {
        return idleCount;
    }

    public int getBusyCount() {
        return busyCount;
    }

    public int getAbandonedCount() {
        return abandonedCount;
    }

    public int getTalkTime() {
        return talkTime;
    }
    
    public int getHoldTime() {
        return holdTime;
    }

    public int getWaitTime() {
        return waitTime;
    }
}
