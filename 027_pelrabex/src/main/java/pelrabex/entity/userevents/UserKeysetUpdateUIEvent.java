/*
 * Pairs a user name with a dbsource string on a UserEvent. Both are stored and returned as given,
 * and each stays null until its setter is called.
 */
package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

public class UserKeysetUpdateUIEvent extends UserEvent{
    private String user;
    private String dbsource;
    public UserKeysetUpdateUIEvent(Object source) {
        super(source);
    }

    public void setUser(String user){
        this.user = user;
    }

    public void setDbsource(String database){
        this.dbsource = database;
    }

    public String getUser(){
        return this.user;
    }

    public String getDbsource(){
        return this.dbsource;
    }
}
