/*
 * Display message whose text is the resource entry with key "Lizenz_Ungueltig" in the peer's
 * locale; it shares message type 1 with DND, so comparing the two gives 0.
 */
package pelrabex.entity.state;

import pelrabex.entity.AstPeer;

import java.util.ResourceBundle;

public class InvalidLicenseMessage implements pelrabex.entity.DisplayMessage {
    @Override
    public String describeFor(AstPeer peer) {
        return ResourceBundle.getBundle("pelrabex/properties/default",
                                        peer.getLocale()).getString("Lizenz_Ungueltig");
    }

    /**
     * An argument that is not a DisplayMessage makes this message compare as smaller.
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
        return 1;
    }
}
