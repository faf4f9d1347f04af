/*
 * Phone with no overrides, used as the fallback when no model class applies.
 */
package pelrabex.entity.phone;

import pelrabex.entity.AstPeer;

public class PhoneUnsupported extends Phone {

    public PhoneUnsupported(AstPeer peer, String type) {
        super(peer, type);
    }
}
