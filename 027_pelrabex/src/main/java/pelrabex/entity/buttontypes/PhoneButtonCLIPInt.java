/*
 * CLIP button for destination 4 that builds an internal feature code as a query string. The code
 * carries the button's number when the light is off.
 */
package pelrabex.entity.buttontypes;

import pelrabex.entity.AstPeer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PhoneButtonCLIPInt extends PhoneButtonCLIP {

    public static final PhoneButtonType TYPE = PhoneButtonType.CLIP_INT;

    public PhoneButtonCLIPInt(String name, AstPeer peer, String dest,
        String s, int state) {
        super(name, TYPE, peer, dest, s, state);
        // Set only in this public constructor; the protected one leaves destination and the first
        // send to the once subclass.
        destination = 4;
        buttonOwner.updateButton(this);
    }

    protected PhoneButtonCLIPInt(String name, PhoneButtonType t, AstPeer peer,
        String dest, String s, int state) {
        super(name, t, peer, dest, s, state);
    }

    @Override
    public String getFeatureCode() {

        String featurecode = "o=0&t=internal";

        // Example: value 201 on an unlit button owned by another peer gives o=0&t=internal&n=201;
        // a lit button gives only o=0&t=internal.
        if (state != LED_ON && getButtonValue() != null
                && !(buttonOwner.getPeerName().equals(getButtonValue()))
                && getButtonValue().length() > 0) try {
            featurecode += "&n=" + URLEncoder.encode(getButtonValue(), "UTF-8");
        } catch (UnsupportedEncodingException ex) {
        }

        return featurecode;
    }
}
