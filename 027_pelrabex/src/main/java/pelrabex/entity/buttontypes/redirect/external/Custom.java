package pelrabex.entity.buttontypes.redirect.external;

import pelrabex.entity.AstPeer;
import pelrabex.entity.buttontypes.PhoneButtonType;
import pelrabex.entity.buttontypes.redirect.OriginExternal;

/**
 * Custom redirect button for external calls.
 * <p>
 * The target type of this button is derived from the target.
 * <p>
 * All objects of this package have div_type 2.
 */
public class Custom extends OriginExternal {
	
	/**
     * Custom()
     * Create a Custom object and register it with its owner.
     * The target type depends on what information can be got from the target.
     * 
     * @param wSection String represents the [sectionName] in the configuration file.
     * @param wOwner AstPeer used to identify phone
     * @param wTarget String represents the target.
     * @param wLabel String a user defined text.
     * @param wIndex the location of the button on the phone
     */
    public Custom(String wSection, AstPeer wOwner, String wTarget, String wLabel, int wIndex) {
        // DIV_EXT is the generic external redirect type, and the target decides the target type.
        super(wSection, PhoneButtonType.DIV_EXT, wOwner, wTarget, wLabel, wIndex);
        // The target type is derived from the target text.
        tgt_type = parseTarget(wTarget);
        // The trimmed target follows "*91", so " 55" gives "*9155". A null target throws here,
        // before the owner is updated.
        disabledValue = "*91" + wTarget.trim();
        // The owner is told about the button last, so it sees both fields already set.
        buttonOwner.updateButton(this);
    } //Custom(String, AstPeer, String, String, int)
} //-- class Custom
