/*
 * Carries a group name and a dbsource string on a UserEvent, with no user field. Both values are
 * stored exactly as given and stay null until their setters are called.
 */
package pelrabex.entity.userevents;

import org.asteriskjava.manager.event.UserEvent;

public class UsergroupRemoveUIEvent extends UserEvent{
    private String group;
    private String dbsource;
    public UsergroupRemoveUIEvent(Object source) {
        super(source);
    }

    public void setDbsource(String dbsource){
        this.dbsource = dbsource;
    }
    
    public void setGroup(String group){
        this.group = group;
    }
    
    public String getGroup(){
        return this.group;
    }

    public String getDbsource(){
        return this.dbsource;
    }
    
}
