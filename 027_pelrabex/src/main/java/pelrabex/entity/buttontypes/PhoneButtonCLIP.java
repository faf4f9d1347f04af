/*
 * Base class for CLIP buttons. Subclasses set destination and the once flag. updateFromClip maps a
 * Clip state for that destination onto the light and sends the button to the phone only when the
 * light changes.
 */
package pelrabex.entity.buttontypes;

import pelrabex.entity.AstPeer;
import pelrabex.entity.state.Clip;

public abstract class PhoneButtonCLIP extends PhoneButton {

    protected int destination;
    protected boolean once = false;
    protected String target;
    public static final PhoneButtonType TYPE = PhoneButtonType.CLIP;

    public PhoneButtonCLIP(String name, PhoneButtonType type, AstPeer peer,
        String dest, String s, int state) {
        super(name, type, peer, dest, s, state);
    }

    public String getFeatureCode() {

        // Example: with destination 4 and value 201, a lit button gives *34 and an unlit one gives
        // *34201.
        if (state == PhoneButton.LED_ON) {
            return "*3" + destination;
        } else {
            return "*3" + destination + buttonValue;
        }

    }

    public void updateFromClip(Clip c) {
        
        int oldState = getState();
        int newState = PhoneButton.LED_OFF;
        String number = null;
        boolean allowed = false;
        
        // A null Clip leaves number null and allowed false.
        if(c != null) {
            number = c.getNumber(destination);
            allowed = c.isAllowed(destination);
        }
        
        // A mismatch between the button's once flag and the Clip's allowed flag always turns the
        // light off.
        if (once != allowed) {
            newState = PhoneButton.LED_OFF;
        } else if (buttonValue != null && !buttonValue.equals(buttonOwner.getPeerName())) {
            if(number != null && number.equals(buttonValue)) {
                newState = PhoneButton.LED_ON;
            }
        } else if (number == null || number.equals(buttonOwner.getPeerName())) {
            newState = PhoneButton.LED_ON;
        }
        
        if (oldState != newState) {
            state = newState;
            buttonOwner.updateButton(this);
        }
    }
}
