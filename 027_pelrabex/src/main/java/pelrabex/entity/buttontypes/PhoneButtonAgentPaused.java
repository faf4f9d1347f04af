/*
 * Button that shows whether the owner's agent is paused. With an empty value it follows every
 * update. With a value, any update for a different agent turns it off.
 */
package pelrabex.entity.buttontypes;

import pelrabex.entity.AstPeer;

public class PhoneButtonAgentPaused extends PhoneButton {

    public static final PhoneButtonType TYPE = PhoneButtonType.AGENTPAUSED;

    public PhoneButtonAgentPaused(String name, AstPeer ap, String serialId,
            String label, int state) {
        super(name, TYPE, ap, serialId, label, state);
        // A paused agent lights the button, a logged-in agent that is not paused turns it off, and
        // with no agent the passed state is kept.
        if(ap.isAgentPaused()) this.state = PhoneButton.LED_ON;
        else if(ap.getAgent() != null) this.state = PhoneButton.LED_OFF;
        buttonOwner.updateButton(this);
    }

    public void update(int state, String agentId) {

        // An empty or null value follows any agent and sends only real state changes to the phone.
        if (buttonValue == null || buttonValue.length() == 0) {

            if (this.state != state) {
                this.state = state;
                buttonOwner.updateButton(this);
            }

        } else if(!getButtonValue().equals(agentId)) {
             // An update for another agent always turns the light off and resends the button, even
             // when it was already off.
             this.state = PhoneButton.LED_OFF;
             buttonOwner.updateButton(this);

        } else {
            this.state = state;
            buttonOwner.updateButton(this);
        }

    }

    @Override
    public String getLabel() {
        
        if(super.getLabel() == null) {
            return "Pause";
        } else {
            return super.getLabel();
        }
        
    }
}
