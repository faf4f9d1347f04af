/*
 * Lights while the owner has callers waiting, in the display mode chosen by the button value.
 */
package pelrabex.entity.buttontypes;

import pelrabex.entity.AstPeer;

public class PhoneButtonQueueCallerWaiting extends PhoneButton {
    public static final PhoneButtonType TYPE = PhoneButtonType.QCALL_WAITING;
    private int flashMode = 1;
    
    public PhoneButtonQueueCallerWaiting(String name, AstPeer owner, String buttonValue, String label, int fNumber) {
        super(name, TYPE, owner, buttonValue, label, fNumber);
        // "ON" gives state 1, "SLOWFLASH" 2 and "FLASH" 3; any other value keeps mode 1.
        // buttonValue must be non-null.
        if(buttonValue.equals("ON"))
            flashMode = 1;
        else if(buttonValue.equals("SLOWFLASH"))
            flashMode = 2;
        else if(buttonValue.equals("FLASH"))
            flashMode = 3;
        this.refresh();
    }
    public void refresh() {
        // A waiting count of 0 or less gives state 0; the owner is told only when the state
        // changes.
        int newState = 0;
        if( super.getOwner().getWaitingCount() > 0)
            newState = flashMode;
        if( newState != this.state) {
            this.state = newState;
            this.buttonOwner.updateButton(this);
        }
    }
    @Override
    public String getLabel() {
        if(super.getLabel() == null) 
            return "Waiting";
        return super.getLabel();
    }
}
