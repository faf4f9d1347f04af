/*
 * Once-variant of the internal CLIP button. Its feature codes carry o=1, and it lights only while
 * the Clip's allowed flag for destination 4 is true.
 */
package pelrabex.entity.buttontypes;

import pelrabex.entity.AstPeer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PhoneButtonCLIPIntOnce extends PhoneButtonCLIPInt {

    public static final PhoneButtonType TYPE = PhoneButtonType.CLIP_INT_ONCE;

    public PhoneButtonCLIPIntOnce(String name, AstPeer peer, String dest,
        String s, int state) {

        super(name, TYPE, peer, dest, s, state);
        destination = 4;
        // With once true, a Clip whose allowed flag for destination 4 is false leaves this button
        // off.
        once = true;
        buttonOwner.updateButton(this);
    }

    @Override
    public String getFeatureCode() {

        String featurecode = "o=1&t=internal";

        // The number is appended only for an unlit button whose non-empty value differs from the
        // owner's name.
        if (state != PhoneButton.LED_ON && getButtonValue() != null
                && !(buttonOwner.getPeerName().equals(getButtonValue()))
                && getButtonValue().length() > 0) try {
            featurecode += "&n=" + URLEncoder.encode(getButtonValue(), "UTF-8");
        } catch (UnsupportedEncodingException ex) {
        }

        return featurecode;
    }

}
