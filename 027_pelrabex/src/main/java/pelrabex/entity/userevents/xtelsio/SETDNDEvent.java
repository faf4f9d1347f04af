/*
 * A DNDEvent subtype that adds nothing of its own. Each constructor passes its arguments unchanged
 * to the matching DNDEvent constructor.
 */
package pelrabex.entity.userevents.xtelsio;

public class SETDNDEvent extends DNDEvent {
    public SETDNDEvent(Object source) {
        super(source);
    }
     public SETDNDEvent(Object source,String exten){
        super(source,exten);
    }
}
