/*
 * Carries a user, a count and a type string on a UserEvent, and keeps an integer type code in step
 * with the type string. setType is the only place where that code changes, so typeById reflects
 * the most recent setType call, or TYPE_UNKNOWN if setType was never called.
 */
package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 *
 * This will be thrown if there are new missedcalls
 * for a user
 */
public class UserMissedcallsUIEvent extends UserEvent{
    public final static int TYPE_UNKNOWN=0;
    public final static int TYPE_USER=1;
    public final static int TYPE_QUEUE=2;
    
    private String user;
    /**
     * The count stays a string and is never parsed, so a non-numeric value passes through
     * unchanged.
     */
    private String count;
    private String type;
    private int type_id = TYPE_UNKNOWN;
    public UserMissedcallsUIEvent(Object source) {
        super(source);
    }

    public void setUser(String user){
        this.user=user;
    }

    public void setCount(String count){
        this.count=count;
    }

    public void setType(String type){
        this.type=type;
        // Matching is exact and case-sensitive. "user" gives 1 and "queue" gives 2, while null,
        // "User" or any other text gives TYPE_UNKNOWN (0).
        if(type==null)
            this.type_id=TYPE_UNKNOWN;
        else if(type.equals("user"))
            this.type_id=TYPE_USER;
        else if(type.equals("queue"))
            this.type_id=TYPE_QUEUE;
        else
            this.type_id=TYPE_UNKNOWN;
    }

    public String getUser(){
        return this.user;
    }

    public String getCount(){
        return this.count;
    }

    public String getType(){
        return this.type;
    }

    public int typeById(){
        return this.type_id;
    }
}
