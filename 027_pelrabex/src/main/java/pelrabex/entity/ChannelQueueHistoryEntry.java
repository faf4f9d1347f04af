/*
 * Read-only view over a queue entry that gives a channel its queue, join and leave times and stay
 * duration, with every value null or -1 when no entry is held.
 */
package pelrabex.entity;

import java.util.Calendar;

public class ChannelQueueHistoryEntry {

    private QueueEntry entry;
    private AstPeer peer;
    private AstAgent agent;

    
    public ChannelQueueHistoryEntry(QueueEntry e) {
	entry = e;
    }
    
    public Calendar getEnterTime() {
        if (entry != null)
            return entry.getJoinTime();
        return null;
    }

    public AstQueue getQueue() {
        if (entry == null) 
    	return null;
        return entry.getQueue();
    }

    public Calendar getLeaveTime() {
        if (entry != null)
            return entry.getLeaveTime();
        return null;
    }

    public long getDurationSeconds() {
        if (getLeaveTime() == null)
            return -1;
        // Integer division happens before rounding, so 2.9 seconds gives 2.
        return Math.round((getLeaveTime().getTimeInMillis() - getEnterTime()
    	    .getTimeInMillis()) / 1000);
    }

    public QueueEntry getEntry() {
        return entry;
    }

}
