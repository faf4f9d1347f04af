/*
 * A DNDEvent subtype that adds nothing of its own. Each constructor passes its arguments unchanged
 * to the matching DNDEvent constructor.
 */
package pelrabex.entity.userevents.xtelsio;

public class DELDNDEvent extends DNDEvent {
    public DELDNDEvent(Object source) {
        super(source);
    }
     public DELDNDEvent(Object source,String exten){
        super(source,exten);
    }
}
