package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 *
 *Gets thrown when a new user has been added
 */
public class UserAddUIEvent extends UserEvent{
    private String user;
    public UserAddUIEvent(Object source) {
        super(source);
    }

    public void setUser(String name){
        this.user = name;
    }

    public String getUser(){
        return user;
    }
}
