/*
 * Holds an extension and a value string on a UserEvent, set either through the three-argument
 * constructor or through the setters. getExten and setExten override the UserEvent versions and
 * read and write this class's own exten field instead.
 */
package pelrabex.entity.userevents.xtelsio;

import org.asteriskjava.manager.event.UserEvent;

public class CtiCFEvent extends UserEvent {
    private String exten;
    private String value;
    public CtiCFEvent(Object source) {
        super(source);
    }

    public CtiCFEvent(Object source,String exten,String value){
        super(source);
        this.exten = exten;
        this.value = value;
    }

    public String getValue(){
        return this.value;
    }

    @Override
    public String getExten(){
        return this.exten;
    }

    public void setValue(String value){
        this.value = value;
    }

    @Override
    public void setExten(String exten){
        this.exten = exten;
    }
}
