/*
 * Button that mirrors a pickup group's state on its light. It also serves as a display message of
 * type 0, which shows the ringing caller and the group member being called. setObservedGroup must
 * run before onPress, onRelease, describeFor, getGroupPeer or getGroupId, because all of them read
 * the group. onPress recalculates the light from the group state and adds or removes the owner's
 * urgent message when displayed is set.
 */
package pelrabex.entity.buttontypes;

import pelrabex.entity.AstPeer;
import pelrabex.entity.DisplayMessage;
import pelrabex.entity.PickupGroup;
import pelrabex.util.LOGGER;

public class PhoneButtonGroupPickup extends PhoneButton implements DisplayMessage{

    public final static PhoneButtonType TYPE = PhoneButtonType.GROUPPICKUP;
    protected PickupGroup observedGroup;
    private boolean displayed = false;
    private boolean enabled = false;
    private boolean highlighted = false;

    /** The code dialled before and after the extension to pick up a call of the group. */
    protected String pickupPrefix = "";
    protected String pickupSuffix = "";

    public void setPickupPrefix(String pickupPrefix) {
        this.pickupPrefix = pickupPrefix;
    }

    public void setPickupSuffix(String pickupSuffix) {
        this.pickupSuffix = pickupSuffix;
    }

    /** Whether the pickup code is dialled with prefix and suffix. */
    protected boolean usePrefix = false;

    public void setUsePrefix(boolean usePrefix) {
        this.usePrefix = usePrefix;
    }

    public PhoneButtonGroupPickup(final String name, final AstPeer owner,
        final String value, final String label) {
        // Starts as LED_UNDEFINED, so the first mapped group state always counts as a change.
        super(name, TYPE, owner, value, label, LED_UNDEFINED);
    }

    @Override
    public int compareTo(final Object obj) {
        
        // Non-messages sort first; messages are otherwise ordered by type, lower types first, and
        // equal types compare as 0.
        if(!(obj instanceof DisplayMessage)) return -1;
        
        final DisplayMessage msg = (DisplayMessage) obj;
        
        if(getMessageType() < msg.getMessageType()) 
            return -1;
        
        if(getMessageType() > msg.getMessageType()) 
            return 1;
        
        return 0;
    }

    @Override
    public int getMessageType() {
        return 0;
    }

    @Override
    public String describeFor(final AstPeer peer) {
        
        final AstPeer grouppeer = observedGroup.getLastPeer();
        
        // Returns null when no group member rang or no caller is known, so there is nothing to
        // show.
        if(grouppeer == null) return null;
        
        final String callerId = grouppeer.getRingingCaller(null);
        
        if(callerId == null) return null;
        
        // Example: caller 0301234 ringing member 201 gives 0301234>201.
        return callerId + '>' + grouppeer.getPeerName();
    }

    public AstPeer getGroupPeer() {
        
        return observedGroup.getLastPeer(); 
    }
    
    public boolean isEnabled() {
        return enabled;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }
    
    public void setObservedGroup(PickupGroup g) {
        observedGroup = g;
        // Registers this button with the group and sends it to the phone once.
        observedGroup.addButton(this);
        buttonOwner.updateButton(this);
    }

    @Override
    public void onPress() {

        LOGGER.out(6, "State of GroupButton " + getName(), this);
        // Unlike the base class, pressing does not send the button directly; sending depends on
        // the recalculated group state.
        updateGroupState();
    }

    private void updateGroupState() {
        
        final int groupState = observedGroup.getState();
        int newState = -1;
        
        /* Gruppenzustand auf das Tastenlicht abbilden */
        switch (groupState) {
            // States 0 and 1 light the button and remove the urgent message; only state 2
            // (ringing) raises it.
            case 0:
                newState = LED_ON;
                if (displayed) buttonOwner.removeUrgentMessage(this);
                break;
            case 1:
                newState = LED_ON;
                if (displayed) buttonOwner.removeUrgentMessage(this);
                break;
            case 2:
                
                newState = LED_PICKUP;
                
                if(displayed) buttonOwner.addUrgentMessage(this);
                
                // If the button was already in pickup state, the display is refreshed, because the
                // ringing caller may have changed.
                if(state == LED_PICKUP && displayed) {
                    buttonOwner.refreshDisplay(false);
                }
                
                break;
            case 3:
                newState = LED_OFF;
                if (displayed) buttonOwner.removeUrgentMessage(this);
                break;
            // An unknown group state leaves newState at -1; it is only logged here.
            default:
                LOGGER.out(6, "Button " + name + " on Peer " + buttonOwner.getPeerName() + " has unknown GroupState (" + groupState + ").", this);
                break;
        }

        // Sends only a real change and only when the owner has an IP address; a null display name
        // means the button has no place on the phone, so nothing is sent.
        if (newState != -1 && state != newState && buttonOwner.getIpAddress() != null) {
            state = newState;

            if (this.getDisplayName() == null) {
                return;
            }
            buttonOwner.sendButtonToPhone(this);

        } else {
            // Here the state is stored without sending, which includes -1 for an unknown group
            // state.
            state = newState;
        }

    }

    @Override
    public void onRelease() {

        // Detaches the button from its group; the group reference itself stays set.
        observedGroup.removeButton(this);
    }

    public String getGroupId() {
        return Integer.toString(observedGroup.getGroupId());
    }

    public void setDisplayed(boolean displayed) {
        // Controls whether state changes also add or remove the owner's urgent display message.
        this.displayed = displayed;
    }
    
    @Override
    public String getLabel() {
        
        if(super.getLabel() == null) {
            return "Gruppe " + getButtonValue();
        } else {
            return super.getLabel();
        }
        
    }
}
