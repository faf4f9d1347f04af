/*
 * One caller's stay in a queue, holding its channel, queue, caller details, join and leave times,
 * and a state that starts as JOINED. Position is read from the queue's entry list, and wait time
 * is measured up to now or up to the leave time.
 */
package pelrabex.entity;

import pelrabex.entity.event.AbdEventSource;

import java.util.Calendar;

public class QueueEntry implements AbdEventSource {
	
	public enum State {		
		JOINED, 
		LEFT,
		ABANDON
	};
	private State state;
	
    private AstChannel channel;
    private AstQueue queue;
    private String callerId;
    private String callerName;
    private String uniqueId;
    private Calendar joinTime;
    private Calendar leaveTime;

    public QueueEntry(AstChannel channel, AstQueue queue,  Calendar joinTime){
	this.joinTime = joinTime;
	this.queue = queue;
	this.channel = channel;
	this.state = State.JOINED;
    }
    
    public State getState() {
    	return state;
    }
    
    public void setState(State state) {
    	this.state = state;
    }
    
    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getCallerId() {
        return callerId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public String getCallerName() {
        return callerName;
    }

    public void setCallerIdName(String callerName) {
        this.callerName = callerName;
    }

    public AstChannel getChannel() {
		return channel;
	}

	public void setChannel(AstChannel channel) {
		this.channel = channel;
	}

	public Calendar getJoinTime() {
        return joinTime;
    }
    
    public Calendar getLeaveTime() {
		return leaveTime;
	}

	public void setLeaveTime(Calendar leaveTime) {
		this.leaveTime = leaveTime;
	}

    public AstQueue getQueue() {
        return queue;
    }
    
    public void setQueue(AstQueue queue) {
    	this.queue = queue;
    }

    public Integer getPosition() {
    	if (queue == null)
    		return null;
    	else {
        // LinkedList.indexOf gives -1 once the entry is no longer in the queue's list.
        return queue.indexOfEntry(this);
    	}
    }
    
    
    /**
     * Milliseconds waited. A JOINED entry is measured to the current time, and a LEFT or ABANDON
     * entry to its leave time. Null is returned when either time is unset.
     */
    public Long getWaitTime() {
    	Calendar end;
    	switch (getState()) {
		case JOINED:
			end = Calendar.getInstance();
			break;
		case LEFT:
		case ABANDON:
		default:
			end = leaveTime;
	    }
    	if (joinTime != null && end != null) {
    	    long ms = end.getTimeInMillis() - joinTime.getTimeInMillis();
    	    return new Long(ms);
    	}
    	return null;
    }
    
} //class QueueEntry
