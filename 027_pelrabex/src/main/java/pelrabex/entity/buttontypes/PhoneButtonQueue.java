/*
 * Button for membership in the queue named by its value, labelled "WS " plus the value unless a
 * label is given.
 */
package pelrabex.entity.buttontypes;

import pelrabex.entity.AstPeer;

public class PhoneButtonQueue extends PhoneButton {
    public static final PhoneButtonType TYPE = PhoneButtonType.QUEUE;
    
    public PhoneButtonQueue(String name, AstPeer owner, String buttonValue, String label, int fNumber) {
        super(name, TYPE, owner, buttonValue, label, fNumber);
        // Lit at creation only when the owner has no agent and already belongs to that queue; the
        // initial state is pushed to the owner straight away.
        if(owner.getAgent() == null && owner.hasQueue(buttonValue)) 
            this.state = 1;
        
        this.buttonOwner.updateButton(this);
    }
    /**
     * value must be non-null; the owner is notified only when the value or the state changes.
     */
    public void setValue(String value, int state) {
        if( (!value.equals(this.buttonValue)) || state != this.state) {
            this.state = state;
            this.buttonValue = value;
            this.buttonOwner.updateButton(this);
        }
    }
    @Override
    public String getLabel() {
        if(super.getLabel() == null) 
            return "WS " + this.getButtonValue();
        return super.getLabel();
    }
}
