/*
 * Display message whose text is the resource entry with key "Ruhe/DND" from the default bundle in
 * the peer's locale; it sorts by message type 1.
 */
package pelrabex.entity.state;

import pelrabex.entity.AstPeer;

import java.util.ResourceBundle;

public class DND implements pelrabex.entity.DisplayMessage {
    @Override
    public String describeFor(AstPeer peer) {
        return ResourceBundle.getBundle("pelrabex/properties/default",
                                        peer.getLocale()).getString("Ruhe/DND");
    }

    /**
     * Compares only getMessageType, so it ties with other type-1 messages such as
     * InvalidLicenseMessage, and it compares as smaller than any object that is not a
     * DisplayMessage.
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
