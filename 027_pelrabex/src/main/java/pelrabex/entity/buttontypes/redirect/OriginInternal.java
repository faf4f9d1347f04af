package pelrabex.entity.buttontypes.redirect;

import pelrabex.entity.AstPeer;
import pelrabex.entity.buttontypes.PhoneButtonRedirect;
import pelrabex.entity.buttontypes.PhoneButtonType;

/**
 * OriginInternal is the intermediate class for all redirect buttons that apply to
 * internal calls.
 * It is responsible for initializing div_type in PhoneButtonRedirect.
 * It contains nothing else and all objects belonging to div_type 1 are inherited from
 * OriginInternal.
 *    
 * @see PhoneButtonRedirect
 * @see AstPeer
 * @see PhoneButtonType
 */
abstract public class OriginInternal extends PhoneButtonRedirect {
	/**
	 * OriginInternal()
	 * Create a OriginInternal object.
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
    public OriginInternal(String wSection, PhoneButtonType wButtonType, AstPeer wOwner, String wTarget, String wLabel, int wIndex)
    {
        // div_type is set after super() returns, so the PhoneButtonRedirect constructor still sees
        // the field's earlier value. Subclasses set their own fields only after this constructor
        // has finished.
        super(wSection, wButtonType, wOwner, wTarget, wLabel, wIndex);
        // 1 marks buttons for internal calls. The sibling classes use 0 for any origin and 2 for
        // external.
        div_type = 1;
    } //-- OriginInternal(String, PhoneButtonType, AstPeer, String, String, int)
} //- class OriginInternal
