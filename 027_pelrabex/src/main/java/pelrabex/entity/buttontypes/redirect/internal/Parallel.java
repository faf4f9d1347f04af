package pelrabex.entity.buttontypes.redirect.internal;

import pelrabex.entity.AstPeer;
import pelrabex.entity.buttontypes.PhoneButtonType;
import pelrabex.entity.buttontypes.redirect.OriginInternal;

/**
 * Parallel redirect button for internal calls.
 * <p>
 * The target type of this button is 4.
 * <p>
 * All objects of this package have div_type 1.
 */
public class Parallel extends OriginInternal {
	
	/**
     * Parallel()
     * Create a Parallel object and register it with its owner.
     * The target type is set to 4. 
     * 
     * @param wSection String represents the [sectionName] in the configuration file.
     * @param wOwner AstPeer used to identify phone
     * @param wTarget String represents the target.
     * @param wLabel String a user defined text.
     * @param wIndex the location of the button on the phone
     */
    public Parallel(String wSection, AstPeer wOwner, String wTarget, String wLabel, int wIndex) {
        // The internal button types go with div_type 1, which OriginInternal has already set.
        super(wSection, PhoneButtonType.DIV_INT_PAR, wOwner, wTarget, wLabel, wIndex);
        tgt_type = 4;
        // The last digit of the disabled code matches tgt_type 4.
        disabledValue = "*904";
        // The owner is told about the button last, so it sees tgt_type and disabledValue already
        // set.
        buttonOwner.updateButton(this);
    } //-- Parallel(String, AstPeer, String, String, int)
} //-- class Parallel
