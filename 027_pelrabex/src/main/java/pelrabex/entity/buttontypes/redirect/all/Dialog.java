package pelrabex.entity.buttontypes.redirect.all;

import pelrabex.entity.AstPeer;
import pelrabex.entity.buttontypes.PhoneButtonType;
import pelrabex.entity.buttontypes.redirect.OriginAll;

/**
 * Dialog redirect button for calls of any origin.
 * <p>
 * The target type of this button is 12.
 * <p>
 * All objects of this package have div_type 0.
 */
public class Dialog extends OriginAll {
	
	/**
	 * Dialog()
     * Create an Dialog object and register it with its owner.
     * The target type is set to 12.
     * 
     * @param wSection String represents the [sectionName] in the configuration file.
     * @param wOwner AstPeer used to identify phone
     * @param wTarget String represents the target.
     * @param wLabel String a user defined text.
     * @param wIndex the location of the button on the phone
     */
    public Dialog(String wSection, AstPeer wOwner, String wTarget, String wLabel, int wIndex) {
        // Dialog is the only any-origin button with target type 12.
        super(wSection, PhoneButtonType.DIV_DLG, wOwner, wTarget, wLabel, wIndex);
        tgt_type = 12;
        // The disabled code does not depend on the target here, unlike Custom.
        disabledValue = "*2#";
        // The owner is told about the button last, so it sees tgt_type and disabledValue already
        // set.
        buttonOwner.updateButton(this);
    } //-- Dialog(String, AstPeer, String, String, int)
} //-- class Dialog
