/*
 * Button whose value and state are set from outside; it sends itself to the owning peer when
 * created and on every change, and its label falls back to the value.
 */
package pelrabex.entity.buttontypes;

import pelrabex.entity.AstPeer;

public class PhoneButtonInvite extends PhoneButton {
    public static final PhoneButtonType TYPE = PhoneButtonType.INVITE;
    
    public PhoneButtonInvite(String name, AstPeer owner, String buttonValue, String label, int fNumber) {
        super(name, TYPE, owner, buttonValue, label, fNumber);
        this.buttonOwner.updateButton(this);
    }

    public void setValue(String value, int state) {
        // value must be non-null; the owner is notified only when the value or the state differs.
        if( (!value.equals(this.buttonValue)) || state != this.state) {
            this.state = state;
            this.buttonValue = value;
            this.buttonOwner.updateButton(this);
        }
    }
    @Override
    public String getLabel() {
        if(super.getLabel() == null) 
            return this.getButtonValue();
        return super.getLabel();
    }
}
