/*
 * One-time CLIR button; passing CLIR_ONCE gives clirMode 1, which lights on effective state 2.
 */
package pelrabex.entity.buttontypes;

import pelrabex.entity.AstPeer;

public class PhoneButtonCLIROnce extends PhoneButtonCLIR {

    public static final PhoneButtonType TYPE = PhoneButtonType.CLIR_ONCE;

    public PhoneButtonCLIROnce(String name, AstPeer peer, String no, String s,
        int state) {

        super(name, TYPE, peer, no, s, state);
    }

}
