package pelrabex.entity.buttontypes.redirect.internal;

import pelrabex.entity.AstPeer;
import pelrabex.entity.buttontypes.PhoneButtonType;
import pelrabex.entity.buttontypes.redirect.OriginInternal;

/**
 * Announcement redirect button for internal calls.
 * <p>
 * The target type of this button is 2.
 * <p>
 * All objects of this package have div_type 1.
 */
public class Announcement extends OriginInternal {
	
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
        // The internal button types go with div_type 1, which OriginInternal has already set.
        super(wSection, PhoneButtonType.DIV_INT_ANO, wOwner, wTarget, wLabel, wIndex);
        tgt_type = 2;
        // The internal codes start with "*90", and the last digit matches tgt_type 2.
        disabledValue = "*902";
        // The owner is told about the button last, so it sees tgt_type and disabledValue already
        // set.
        buttonOwner.updateButton(this);
    } //-- Announcement(String, AstPeer, String, String, int)
} //-- class Announcement
