/*
 * Base class for CLIR buttons. The constructor turns the button type into a numeric mode and notes
 * whether the value is the wildcard "*". getFeatureCode builds dial codes from these, and
 * updateFromClir maps the effective state of a Clir onto the light, sending only changes.
 */
package pelrabex.entity.buttontypes;

import pelrabex.entity.AstPeer;
import pelrabex.entity.state.Clir;

public abstract class PhoneButtonCLIR extends PhoneButton {

    private int clirMode = -1;
    private int usesValue = -1;

    protected PhoneButtonCLIR(String name, PhoneButtonType t, AstPeer peer,
        String no, String s, int state) {
        super(name, t, peer, no, s, state);

        // Types other than the three CLIR types keep clirMode -1.
        switch (t) {
            case CLIR_ONCE:
                clirMode = 1;
                break;
            case CLIR_INT:
                clirMode = 2;
                break;
            case CLIR_EXT:
                clirMode = 3;
                break;
        }

        if (no == null || no.equals("")) {
            usesValue = 1;
        }

        // Only a value of exactly "*" gives usesValue 0; null, empty and every other value give 1.
        if (no != null && no.equals("*")) {
            usesValue = 0;
        } else {
            usesValue = 1;
        }

        buttonOwner.updateButton(this);
    }

    public String getFeatureCode() {

        String s = "";

        // Example with clirMode 2: lit with value * gives *, lit otherwise gives *32*, unlit gives
        // *32.
        if (state == PhoneButton.LED_ON) {
            if (usesValue == 0) {
                s = buttonValue;
            } else {
                s = "*3" + clirMode + "*";
            }
        } else {
            s = "*3" + clirMode;
        }

        return s;
    }

    public void updateFromClir(Clir c) {

        int oldState = getState();
        int newState = PhoneButton.LED_OFF;
        int clirState = -1;

        if (c != null) {
            clirState = c.getEffectiveState(clirMode);
        }

        // A null Clir or an unknown effective state leaves the light unchanged.
        if (clirState == -1) {
            return;
        }

        switch (clirState) {
            // State 1 lights the internal and external modes (2 and 3), and state 2 lights only
            // the once mode (1); any other state turns the light off.
            case 1:
                if (clirMode != 1) newState = PhoneButton.LED_ON;
                break;
            case 2:
                if (clirMode == 1) newState = PhoneButton.LED_ON;
                break;
            default:
                newState = PhoneButton.LED_OFF;
        }

        if (oldState != newState) {
            state = newState;
            buttonOwner.updateButton(this);
        }
    }
}
