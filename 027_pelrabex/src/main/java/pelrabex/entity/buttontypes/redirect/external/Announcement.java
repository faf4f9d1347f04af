package pelrabex.entity.buttontypes.redirect.external;

import pelrabex.entity.AstPeer;
import pelrabex.entity.buttontypes.PhoneButtonType;
import pelrabex.entity.buttontypes.redirect.OriginExternal;

/**
 * Announcement redirect button for external calls.
 * <p>
 * The target type of this button is 2.
 * <p>
 * All objects of this package have div_type 2.
 */
public class Announcement extends OriginExternal {
	
	/**
	 * Announcement()
     * Create an Announcement object and register it with its owner.
     * 
     * @param wSection String represents the [sectionName] in the configuration file.
     * @param wOwner AstPeer used to identify phone
     * @param wTarget String represents the target number
     * @param wLabel String a user defined text.
     * @param wIndex the location of the button on the phone
     */
    public Announcement(String wSection, AstPeer wOwner, String wTarget, String wLabel, int wIndex) {
        // The external button types go with div_type 2, which OriginExternal has already set.
        super(wSection, PhoneButtonType.DIV_EXT_ANO, wOwner, wTarget, wLabel, wIndex);
        tgt_type = 2;
        // The external codes start with "*91", and the last digit matches tgt_type 2.
        disabledValue = "*912";
        // The owner is told about the button last, so it sees tgt_type and disabledValue already
        // set.
        buttonOwner.updateButton(this);
    } //-- Announcement(String, AstPeer, String, String, int)
} //-- class Announcement
