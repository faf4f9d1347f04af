package pelrabex.entity.buttontypes.redirect.all;

import pelrabex.entity.AstPeer;
import pelrabex.entity.buttontypes.PhoneButtonType;
import pelrabex.entity.buttontypes.redirect.OriginAll;

/**
 * Voicemail redirect button for calls of any origin.
 * <p>
 * The target type of this button is 1.
 * <p>
 * All objects of this package have div_type 0.
 */
public class Voicemail extends OriginAll {
	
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
        // Here the button type fixes the kind of redirect, and the base class has already set
        // div_type to 0.
        super(wSection, PhoneButtonType.DIV_VM, wOwner, wTarget, wLabel, wIndex);

        tgt_type = 1;
        // The last digit of the disabled code matches tgt_type 1.
        disabledValue = "*21";
        // The owner is told about the button last, so it sees tgt_type and disabledValue already
        // set.
        buttonOwner.updateButton(this);
    } //-- Voicemail(String, AstPeer, String, String, int)
} //-- class Voicemail
