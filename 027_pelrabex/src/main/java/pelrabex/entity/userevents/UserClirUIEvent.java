/*
 * Holds a user name plus internal and external values on a UserEvent built from a source object.
 * Setters store their argument as given and getters return it, so unset fields read as null.
 */
package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 *
 * This Event gets fired when a clir has been added or changed
 *
 */
public class UserClirUIEvent extends UserEvent{
    private String user;   
    private String internal;   
    private String external;
    public UserClirUIEvent(Object source) {
        super(source);
    }

    public void setUser(String user){
        this.user = user;
    }

    public void setInternal(String clir){
        this.internal = clir;
    }

    public void setExternal(String clir){
        this.external = clir;
    }

    public String getUser(){
        return this.user;
    }

    public String getInternal(){
        return this.internal;
    }

    public String getExternal(){
        return this.external;
    }
}
