/*
 * Placeholder button of type NULL with no value or label and function number -9.
 */
package pelrabex.entity.buttontypes;

import pelrabex.entity.AstPeer;

public class PhoneButtonNull extends PhoneButton {
    public static final PhoneButtonType TYPE = PhoneButtonType.NULL;
    
    public PhoneButtonNull(String name, AstPeer owner) {
        super(name, TYPE, owner, null, null, -9);
    }
}
