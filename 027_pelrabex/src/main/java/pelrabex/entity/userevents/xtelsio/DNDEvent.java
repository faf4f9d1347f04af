package pelrabex.entity.userevents.xtelsio;

import org.asteriskjava.manager.event.UserEvent;

/**
 * Base of the xtelsio CTI events that set or delete DND of an extension.
 */
public class DNDEvent extends UserEvent {
    private String exten;

    public DNDEvent(Object source) {
        super(source);
    }

    public DNDEvent(Object source, String exten) {
        super(source);
        this.exten = exten;
    }

    @Override
    public String getExten() {
        return this.exten;
    }

    @Override
    public void setExten(String exten) {
        this.exten = exten;
    }
}
