package pelrabex.entity.buttontypes.redirect.all;

import pelrabex.entity.AstPeer;
import pelrabex.entity.buttontypes.PhoneButtonType;
import pelrabex.entity.buttontypes.redirect.OriginAll;

/**
 * Announcement redirect button for calls of any origin.
 * <p>
 * The target type of this button is 2.
 * <p>
 * All objects of this package have div_type 0.
 */
public class Announcement extends OriginAll {
	
	/**
	 * Announcement()
     * Create an Announcement object and register it with its owner.
     * The target type for this button will be set to 2.
     * 
     * @param wSection String represents the [sectionName] in the configuration file.
     * @param wOwner AstPeer used to identify phone
     * @param wTarget String represents the target number
     * @param wLabel String a user defined text.
     * @param wIndex the location of the button on the phone
     */
    public Announcement(String wSection, AstPeer wOwner, String wTarget, String wLabel, int wIndex) {
        // Here the button type fixes the kind of redirect, and the base class has already set
        // div_type to 0.
        super(wSection, PhoneButtonType.DIV_ANO, wOwner, wTarget, wLabel, wIndex);
        tgt_type = 2;
        // The any-origin disabled codes all start with "*2", and here the last digit matches
        // tgt_type 2.
        disabledValue = "*22";
        // The owner is told about the button last, so it sees tgt_type and disabledValue already
        // set.
        buttonOwner.updateButton(this);
    } //-- Announcement(String, AstPeer, String, String, int)
} //-- class Announcement
