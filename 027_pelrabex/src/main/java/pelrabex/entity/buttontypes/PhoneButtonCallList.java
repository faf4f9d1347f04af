/*
 * Button that lights while the owner has any diversions or pending entries. It is sent to the
 * phone only when that result changes.
 */
package pelrabex.entity.buttontypes;

import pelrabex.entity.AstPeer;

public class PhoneButtonCallList extends PhoneButton {

    public static final PhoneButtonType TYPE = PhoneButtonType.CALLLIST;

    public PhoneButtonCallList(String name, AstPeer owner, String value,
        String label, int state) {
        super(name, TYPE, owner, value, label, state);
        // The first send happens here and only if the computed light differs from the state passed
        // in.
        this.updateState();
    }

    public void updateState() {
        int s;

        // Example: zero diversions and two pending entries give LED_ON.
        if (getOwner().getDiversionCount() > 0 || buttonOwner.getPendingCount() > 0) {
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
            return "Calls";
        } else {
            return super.getLabel();
        }
        
    }
    
}
