/*
 * Carries a single user name on a UserEvent. The name is null until setUser is called and is
 * returned unchanged.
 */
package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

public class UserRemoveUIEvent extends UserEvent{
    private String user;
    public UserRemoveUIEvent(Object source) {
        super(source);
    }

    public void setUser(String user){
        this.user=user;
    }

    public String getUser(){
        return this.user;
    }
}
