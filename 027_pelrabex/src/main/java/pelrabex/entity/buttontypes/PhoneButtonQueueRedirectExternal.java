/*
 * Queue diversion button for external callers only. It replaces the type and call source set by
 * the parent constructor, which changes matching and adds "s=external" to the query.
 */
package pelrabex.entity.buttontypes;

import pelrabex.entity.AstPeer;

public class PhoneButtonQueueRedirectExternal extends PhoneButtonQueueRedirect {
    
    public static final PhoneButtonType TYPE = PhoneButtonType.QDIVERSION_EXT;
    
    public PhoneButtonQueueRedirectExternal(String name, AstPeer owner, String buttonValue, String label, int fNumber) {
        super(name, owner, buttonValue, label, fNumber);
        this.type = TYPE;
        this.call_src = PhoneButtonQueueRedirect.DIV_TYPE_EXTERNAL;
    }
       
}
