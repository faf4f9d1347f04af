package pelrabex.entity.buttontypes.redirect;

import pelrabex.entity.AstPeer;
import pelrabex.entity.buttontypes.PhoneButtonRedirect;
import pelrabex.entity.buttontypes.PhoneButtonType;

/**
 * OriginAll is the intermediate class for all redirect buttons that apply to
 * calls of any origin.
 * It is responsible for initializing div_type in PhoneButtonRedirect.
 * It contains nothing else and all objects belonging to div_type 0 are inherited from
 * OriginAll.
 *    
 * @see PhoneButtonRedirect
 * @see AstPeer
 * @see PhoneButtonType
 */
abstract public class OriginAll extends PhoneButtonRedirect {
	/**
	 * OriginAll()
	 * Create a OriginAll object.
	 * 
	 * @param wSection
	 *            String represents the [sectionName] in the configuration
	 *            file.
	 * @param wButtonType
	 *            PhoneButtonType button type
	 * @param wOwner
	 *            AstPeer used to identify phone
	 * @param wTarget
	 *            String represents the target.
	 * @param wLabel
	 *            String a user defined text.
	 * @param wIndex
	 *            int the location of the button on the phone
	 */
    public OriginAll(String wSection, PhoneButtonType wButtonType, AstPeer wOwner, String wTarget, String wLabel, int wIndex)
    {
        // div_type is set after super() returns, so the PhoneButtonRedirect constructor still sees
        // the field's earlier value. Subclasses set their own fields only after this constructor
        // has finished.
        super(wSection, wButtonType, wOwner, wTarget, wLabel, wIndex);
        // 0 marks buttons that apply to calls of any origin. The sibling classes use 1 for
        // internal and 2 for external.
        div_type = 0;
    } //-- OriginAll(String, PhoneButtonType, AstPeer, String, String, int)
} //- class OriginAll
