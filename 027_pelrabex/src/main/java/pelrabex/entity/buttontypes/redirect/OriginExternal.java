package pelrabex.entity.buttontypes.redirect;

import pelrabex.entity.AstPeer;
import pelrabex.entity.buttontypes.PhoneButtonRedirect;
import pelrabex.entity.buttontypes.PhoneButtonType;

/**
 * OriginExternal is the intermediate class for all redirect buttons that apply to
 * external calls.
 * It is responsible for initializing div_type in PhoneButtonRedirect.
 * It contains nothing else and all objects belonging to div_type 2 are inherited from
 * OriginExternal.
 *    
 * @see PhoneButtonRedirect
 * @see AstPeer
 * @see PhoneButtonType
 */
abstract public class OriginExternal extends PhoneButtonRedirect {
	/**
	 * OriginExternal()
	 * Create a OriginExternal object.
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
    public OriginExternal(String wSection, PhoneButtonType wButtonType, AstPeer wOwner, String wTarget, String wLabel, int wIndex)
    {
        // div_type is set after super() returns, so the PhoneButtonRedirect constructor still sees
        // the field's earlier value. Subclasses set their own fields only after this constructor
        // has finished.
        super(wSection, wButtonType, wOwner, wTarget, wLabel, wIndex);
        // 2 marks buttons for external calls. The sibling classes use 0 for any origin and 1 for
        // internal.
        div_type = 2;
    } //-- OriginExternal(String, PhoneButtonType, AstPeer, String, String, int)
} //- class OriginExternal
