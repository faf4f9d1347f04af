/*
 * Carries a user name and four number strings (internal, external, extonce, intonce) on a
 * UserEvent raised from a given source. Each setter stores its argument unchanged and each getter
 * returns it, so a field never set stays null. Nothing here checks the numbers or ties one field
 * to another, so any mix of set and unset fields is accepted.
 */
package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 *
 * Clip Event gets fired if a CLIP had been added or changed
 * 
 */
public class UserClipUIEvent extends UserEvent{
    private String user;
    private String internal;
    private String external;
    private String extonce;
    private String intonce;

    public UserClipUIEvent(Object source) {
        super(source);
    }

    public void setUser(String user){
        this.user = user;
    }

    public void setInternal(String number){
        this.internal = number;
    }

    public void setExternal(String number){
        this.external = number;
    }

    public void setExtonce(String number){
        this.extonce = number;
    }

    public void setIntonce(String number){
        this.intonce = number;
    }

    public String getUser(){
        return user;
    }

    public String getInternal(){
        return internal;
    }

    public String getExternal(){
        return external;
    }

    public String getExtonce(){
        return extonce;
    }

    public String getIntonce(){
        return intonce;
    }
}
