/*
 * Display message of type 3 that shows the "Anrufe" resource text followed by call counts read
 * from the peer.
 */
package pelrabex.entity.state;

import pelrabex.entity.AstPeer;

import java.util.ResourceBundle;

public class MissedCalls implements pelrabex.entity.DisplayMessage {
    @Override
    public String describeFor(AstPeer peer) {
        // Shows the diversion count alone, or the diversion count and the pending count separated
        // by a slash when the pending count is positive. Example: 4 and 2 give "<text>: 4/2",
        // while 4 and 0 give "<text>: 4".
        String text;
        if(peer.getPendingCount() > 0)
            text = ResourceBundle.getBundle("pelrabex/properties/default",
                                            peer.getLocale()).getString("Anrufe") +
                ": " +peer.getDiversionCount()+ "/" +peer.getPendingCount();
        else    
            text = ResourceBundle.getBundle("pelrabex/properties/default",
                                            peer.getLocale()).getString("Anrufe") +
                ": " + peer.getDiversionCount();
        
        return text;
    }

    /**
     * Type 3 sorts after DND, InvalidLicenseMessage and Diversion.
     */
    @Override
    public int compareTo(Object other) {
        if(!(other instanceof pelrabex.entity.DisplayMessage))
            return -1;

        pelrabex.entity.DisplayMessage dmOther = (pelrabex.entity.DisplayMessage) other;

        if(getMessageType() < dmOther.getMessageType())
            return -1;
        else if(getMessageType() > dmOther.getMessageType())
            return 1;
        else
            return 0;
    }

    @Override
    public int getMessageType() {
        return 3;
    }
}
