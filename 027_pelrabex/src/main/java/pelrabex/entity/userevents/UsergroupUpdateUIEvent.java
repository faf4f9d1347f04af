/*
 * Pairs a user name with a dbsource string on a UserEvent. Both are stored and returned unchanged,
 * and each stays null until its setter is called.
 */
package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

public class UsergroupUpdateUIEvent extends UserEvent{
    private String user;
    private String dbsource;
    public UsergroupUpdateUIEvent(Object source) {
        super(source);
    }

    public void setUser(String user){
        this.user = user;
    }

    public void setDbsource(String dbsource){
        this.dbsource = dbsource;
    }

    public String getUser(){
        return this.user;
    }

    public String getDbsource(){
        return this.dbsource;
    }
}
