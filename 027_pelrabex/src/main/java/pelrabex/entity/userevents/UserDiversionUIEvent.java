/*
 * Carries a user name and six diversion-related strings (internal, external, std, var, vml,
 * timeout) on a UserEvent. Every value is a plain String that is stored and returned unchanged, so
 * nothing is parsed or range-checked here, and any field left unset returns null.
 */
package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

/**
 *
 * This Event gets fired when a diversion has been added or changed
 *
 */
public class UserDiversionUIEvent extends UserEvent{
    private String user;
    private String external;
    private String internal;
    private String std;
    private String var;
    private String vml;
    /**
     * Kept as text rather than a number, so any conversion or validation is left to whoever reads
     * it.
     */
    private String timeout;
    public UserDiversionUIEvent(Object source) {
        super(source);
    }

    public void setUser(String user){
        this.user = user;
    }

    public void setInternal(String internal){
        this.internal = internal;
    }

    public void setExternal(String external){
        this.external = external;
    }

    public void setStd(String std){
        this.std = std;
    }

    public void setVar(String var){
        this.var = var;
    }

    public void setVml(String vml){
        this.vml = vml;
    }

    public void setTimeout(String timeout){
        this.timeout = timeout;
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

    public String getStd(){
        return this.std;
    }

    public String getVar(){
        return this.var;
    }

    public String getVml(){
        return this.vml;
    }

    public String getTimeout(){
        return this.timeout;
    }
}
