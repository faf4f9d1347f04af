/*
 * Internal CLIR button; passing CLIR_INT makes the base class use clirMode 2 in its dial codes.
 */
package pelrabex.entity.buttontypes;

import pelrabex.entity.AstPeer;

public class PhoneButtonCLIRInt extends PhoneButtonCLIR {

    public static final PhoneButtonType TYPE = PhoneButtonType.CLIR_INT;

    public PhoneButtonCLIRInt(String name, AstPeer peer, String no, String s,
        int state) {
        super(name, TYPE, peer, no, s, state);
    }

}
