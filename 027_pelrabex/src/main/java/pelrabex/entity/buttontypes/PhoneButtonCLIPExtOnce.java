/*
 * Once-variant of the external CLIP button. Its feature codes carry o=1, and it lights only while
 * the Clip's allowed flag for destination 5 is true.
 */
package pelrabex.entity.buttontypes;

import pelrabex.entity.AstPeer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PhoneButtonCLIPExtOnce extends PhoneButtonCLIPExt {

    public static final PhoneButtonType TYPE = PhoneButtonType.CLIP_EXT_ONCE;

    public PhoneButtonCLIPExtOnce(String name, AstPeer peer, String dest,
        String s, int state) {

        super(name, TYPE, peer, dest, s, state);
        destination = 5;
        // Setting once before the first send makes updateFromClip treat a Clip whose allowed flag
        // is false as off.
        once = true;
        buttonOwner.updateButton(this);
    }

    @Override
    public String getFeatureCode() {

        String featurecode = "o=1&t=external";

        // The number is appended under the same conditions as the plain external button,
        // URL-encoded as UTF-8.
        if (state != PhoneButton.LED_ON && getButtonValue() != null
                && !(buttonOwner.getPeerName().equals(getButtonValue()))
                && getButtonValue().length() > 0) try {
            featurecode += "&n=" + URLEncoder.encode(getButtonValue(), "UTF-8");
        } catch (UnsupportedEncodingException ex) {
        }

        return featurecode;
    }
}
