/*
 * Button that lights when the owner's logged-in agent matches its agent id; an empty id acts as a
 * wildcard for any agent. update() forwards state changes only for a matching id or a wildcard
 * button.
 */
package pelrabex.entity.buttontypes;

import pelrabex.entity.AstPeer;

/**
 * Taste, welche den Anmeldestatus eines Agenten anzeigt.
 */
public class PhoneButtonAgent extends PhoneButton {

    public static final PhoneButtonType TYPE = PhoneButtonType.AGENT;

    public PhoneButtonAgent(String name, AstPeer ap, String agentId,
                            String label, int state) {
        super(name, TYPE, ap, agentId, label, state);
        // Overrides the passed state with LED_ON when an agent is logged in and its id equals
        // agentId or agentId is empty; otherwise the passed state stays.
        if (ap.getAgent() != null && (ap.getAgentId().equals(agentId) || agentId.isEmpty())) {
            this.state = LED_ON;
        }
        buttonOwner.updateButton(this);
    }

    public void update(String agentId, int state) {

        // A null agentId means the update concerns this button's own agent.
        if (agentId == null) {
            agentId = buttonValue;
        }

        if (agentId.equals(buttonValue) && state == this.state) {
            return;
        }

        // Changes for another agent are ignored unless this button is a wildcard with an empty
        // value.
        if (agentId.equals(buttonValue) || buttonValue.isEmpty()) {
            this.state = state;
            buttonOwner.updateButton(this);
        }

    }

    @Override
    public String getLabel() {
        
        if(super.getLabel() == null) {
            return "Agent " + getButtonValue();
        } else {
            return super.getLabel();
        }
        
    }
    
}
