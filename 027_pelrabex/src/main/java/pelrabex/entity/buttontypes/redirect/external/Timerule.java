package pelrabex.entity.buttontypes.redirect.external;

import pelrabex.entity.AstPeer;
import pelrabex.entity.buttontypes.PhoneButtonType;
import pelrabex.entity.buttontypes.redirect.OriginExternal;

/**
 * Timerule redirect button for external calls.
 * <p>
 * The target type of this button is derived from the target.
 * <p>
 * All objects of this package have div_type 2.
 */
public class Timerule extends OriginExternal {
	
	/**
	 * Timerule()
     * Create a Timerule object and register it with its owner.
     * The target type depends on what information can be got from the target.
     * 
     * @param wSection String represents the [sectionName] in the configuration file.
     * @param wOwner AstPeer used to identify phone
     * @param wTarget String represents the target.
     * @param wLabel String a user defined text.
     * @param wIndex the location of the button on the phone
     */
    public Timerule(String wSection, AstPeer wOwner, String wTarget, String wLabel, int wIndex) {
        // The target type is parsed from the target, but the disabled code stays fixed.
        super(wSection, PhoneButtonType.DIV_EXT_TIME, wOwner, wTarget, wLabel, wIndex);
        // The target type comes from parsing the target text, as in Custom.
        tgt_type = parseTarget(wTarget);
        // This code is fixed and does not include the target.
        disabledValue = "*913";
        // The owner is told about the button last, so it sees both fields already set.
        buttonOwner.updateButton(this);
    } //-- Timerule(String, AstPeer, String, String, int)
} //-- class Timerule
