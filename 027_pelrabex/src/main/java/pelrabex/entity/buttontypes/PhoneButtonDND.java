/*
 * Button that mirrors the owner's do-not-disturb setting, lit while DND is not off. It is sent to
 * the phone only when the light changes.
 */
package pelrabex.entity.buttontypes;

import pelrabex.entity.AstPeer;

public class PhoneButtonDND extends PhoneButton {

    public static final PhoneButtonType TYPE = PhoneButtonType.DND;

    public PhoneButtonDND(String name, AstPeer owner, String value,
        String label, int state) {
        super(name, TYPE, owner, value, label, state);
        // The passed state is replaced by the owner's actual DND state; nothing is sent if the two
        // already agree.
        this.updateState();
    }

    public void updateState() {

        int s;

        if (!super.getOwner().isDndOff()) {
            s = PhoneButton.LED_ON;
        } else {
            s = PhoneButton.LED_OFF;
        }

        if (s != state) {

            state = s;
            buttonOwner.updateButton(this);

        }

    }

    @Override
    public String getLabel() {
        
        if(super.getLabel() == null) {
            return "DND";
        } else {
            return super.getLabel();
        }
        
    }
}
