/*
 * External CLIR button; passing CLIR_EXT makes the base class use clirMode 3 in its dial codes.
 */
package pelrabex.entity.buttontypes;

import pelrabex.entity.AstPeer;

public class PhoneButtonCLIRExt extends PhoneButtonCLIR {

    public static final PhoneButtonType TYPE = PhoneButtonType.CLIR_EXT;

    public PhoneButtonCLIRExt(String name, AstPeer peer, String no, String s,
        int state) {
        super(name, TYPE, peer, no, s, state);
    }
}
