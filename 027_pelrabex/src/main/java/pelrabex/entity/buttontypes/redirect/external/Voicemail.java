package pelrabex.entity.buttontypes.redirect.external;

import pelrabex.entity.AstPeer;
import pelrabex.entity.buttontypes.PhoneButtonType;
import pelrabex.entity.buttontypes.redirect.OriginExternal;

/**
 * Voicemail redirect button for external calls.
 * <p>
 * The target type of this button is 1.
 * <p>
 * All objects of this package have div_type 2.
 */
public class Voicemail extends OriginExternal {
	
	/**
     * Voicemail()
     * Create a Voicemail object and register it with its owner.
     * The target type is set to 1.
     * 
     * @param wSection String represents the [sectionName] in the configuration file.
     * @param wOwner AstPeer used to identify phone
     * @param wTarget String represents the target.
     * @param wLabel String a user defined text.
     * @param wIndex the location of the button on the phone
     */
    public Voicemail(String wSection, AstPeer wOwner, String wTarget, String wLabel, int wIndex) {
        // The external button types go with div_type 2, which OriginExternal has already set.
        super(wSection, PhoneButtonType.DIV_EXT_VM, wOwner, wTarget, wLabel, wIndex);
        tgt_type = 1;
        // The last digit of the disabled code matches tgt_type 1.
        disabledValue = "*911";
        // The owner is told about the button last, so it sees tgt_type and disabledValue already
        // set.
        buttonOwner.updateButton(this);
    } //-- Voicemail(String, AstPeer, String, String, int)
} //-- class Voicemail
