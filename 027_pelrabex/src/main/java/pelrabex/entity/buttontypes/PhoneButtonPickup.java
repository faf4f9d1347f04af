/*
 * Mirrors the state of an observed peer on the owner's phone so that calls ringing there can be
 * picked up. observe links the button to that peer. updateState maps the peer's state to a button
 * state, sends it to the phone when it changes, and registers the button as an urgent display
 * message of the owner while its state is 3. describeFor supplies that message's text, and
 * onRelease undoes both registrations.
 */
package pelrabex.entity.buttontypes;

import pelrabex.entity.AstPeer;
import pelrabex.entity.DisplayMessage;
import pelrabex.util.LOGGER;

public class PhoneButtonPickup extends PhoneButton implements DisplayMessage {
    public static final PhoneButtonType TYPE = PhoneButtonType.PICKUP;
	protected AstPeer observedPeer;
    private boolean exclusive;
    private boolean ringing = false;
    private boolean answered = false;

    /** The code dialled before and after the extension to pick up its call. */
    protected String pickupPrefix = "";
    protected String pickupSuffix = "";

    public void setPickupPrefix(String pickupPrefix) {
        this.pickupPrefix = pickupPrefix;
    }

    public void setPickupSuffix(String pickupSuffix) {
        this.pickupSuffix = pickupSuffix;
    }
    
    public PhoneButtonPickup(String name, AstPeer owner, String buttonValue, String label, boolean exclusive) {
        super(name, TYPE, owner, buttonValue, label, -9);
        this.exclusive = exclusive;
    }
    
    @Override
    public int compareTo(Object o) {
        // Only the message type is compared; any object that is not a DisplayMessage sorts after
        // this button.
        if (! (o instanceof DisplayMessage)) {
            return -1;
        }
        DisplayMessage msg = (DisplayMessage) o;
        if(this.getMessageType() < msg.getMessageType())
            return -1;
        if(this.getMessageType() > msg.getMessageType())
            return 1;
        return 0;
    }
    
    @Override
    public int getMessageType() {
        return 0;
    }
    
    public void observe( AstPeer observedPeer ) {
        this.observedPeer = observedPeer;
        // Registering on the observed peer lets that peer reach this button; observe must run
        // before updateState, which dereferences observedPeer.
        this.observedPeer.addButton(this);
    }
    @Override
    public void onPress() {
        this.updateState();
    }
    
    public void updateState() {
        int peerState = observedPeer.getState();
        int newState = -1;
        // Peer state 2 becomes button state 3, the urgent case; peer states 0 and 3 both clear the
        // button; an unknown state leaves newState at -1.
        switch(peerState) {
            case 0:
                newState = 0;
            break;
            case 1:
                newState = 1;
            break;
            case 2:
                newState = 3;
            break;
            case 3:
                newState = 0;
            break;
            default:
                LOGGER.out(6, "Button " + this.name + " on Peer " + this.buttonOwner.getPeerName() + " has unknown PhoneState (" + peerState + ").", this);
            break;
        }
        // Sending needs a known IP address and a display name. Otherwise the new state is only
        // stored, including -1 for an unknown peer state.
        if( newState != -1 && state != newState && buttonOwner.getIpAddress() != null) {
            this.state = newState;
            if( this.getDisplayName() != null )
                this.buttonOwner.sendButtonToPhone(this);
        }
        else
            this.state = newState;
        if( this.state == 3 ) {  
            this.buttonOwner.addUrgentMessage(this);
        } else {
            this.buttonOwner.removeUrgentMessage(this);   
        }
    }
    
    public void setRinging(boolean on) {
        ringing = on;
    }
    public void setAnswered(boolean on) {
        answered = on;
    }
    @Override
    public void onRelease() {
        observedPeer.detachButton(this);
        buttonOwner.removeUrgentMessage(this);
    }
    @Override
    public String describeFor(AstPeer requestingPeer) {
        // The call with null only tests whether a caller is ringing; the text is then built for
        // the requesting peer. Example: caller 204 ringing at peer 201 gives "204>201".
        if(this.observedPeer.getRingingCaller(null) != null )
            return this.observedPeer.getRingingCaller(requestingPeer) + ">" + this.observedPeer.getPeerName();
        return null;
    }
    public AstPeer getObservedPeer() {
        return observedPeer;
    }
    public boolean isExclusive() {
        return exclusive;
    }
    public boolean isRinging() {
        return ringing;
    }
    public boolean isAnswered() {
        return answered;
    }
    @Override
    public String getLabel() {
        if(super.getLabel() == null) 
            return this.getButtonValue();
        return super.getLabel();
    }
}
