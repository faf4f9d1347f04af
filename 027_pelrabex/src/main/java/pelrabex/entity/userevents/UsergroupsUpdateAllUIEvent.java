/*
 * Carries only a dbsource string on a UserEvent, with no user or group. The string is null until
 * setDbsource is called.
 */
package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

public class UsergroupsUpdateAllUIEvent extends UserEvent{
    private String dbsource;
    public UsergroupsUpdateAllUIEvent(Object source) {
        super(source);
    }
    public void setDbsource(String dbsource){
        this.dbsource = dbsource;
    }
    public String getDbsource(){
        return this.dbsource;
    }
}
