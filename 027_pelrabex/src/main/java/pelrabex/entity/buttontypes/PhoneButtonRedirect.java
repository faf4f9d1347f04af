/*
 * Abstract base of personal diversion buttons. It classifies a target string, builds the dial code
 * that switches a diversion, and lights the button when a given Diversion matches its call source,
 * target type and value. Subclasses set div_type, tgt_type and disabledValue, and the owner is
 * notified only when the state changes.
 */
package pelrabex.entity.buttontypes;

import pelrabex.entity.AstPeer;
import pelrabex.entity.state.Diversion;
import pelrabex.util.LOGGER;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class PhoneButtonRedirect extends PhoneButton {
    /**
     * Matches "vm" followed by optional stars and digits, a digit string including the empty one,
     * or a single "*".
     */
    protected static  final Pattern patRedirect = Pattern.compile("^(vm\\**\\d+|\\d*|\\*)$");
    protected PhoneButtonType buttonType = null;
    public static final int DIV_TYPE_ALL = 0;
    public static final int DIV_TYPE_INTERNAL = 1;
    public static final int DIV_TYPE_EXTERNAL = 2;
    
    public static final int DIVERSION_OFF = 0;
    public static final int DIVERSION_VML = 1;
    public static final int DIVERSION_ANO = 2;
    public static final int DIVERSION_TRL  = 3;
    public static final int DIVERSION_PAR  = 4;
    public static final int DIVERSION_STD  = 5;
    public static final int DIVERSION_TMP  = 6;
    public static final int DIVERSION_DIALOG  = 12;
    public static final int DIVERSION_UNDEF = -1;
    
    /**
     * -1 is none of the DIV_TYPE constants, so getActivationCode falls through to its default
     * "*2*".
     */
    protected int div_type = -1;
    protected int tgt_type = DIVERSION_UNDEF;
    private String cachedValue = null;
    protected String disabledValue;
    
    
    public PhoneButtonRedirect(String name, PhoneButtonType type, AstPeer owner, String buttonValue, String label, int fNumber) {
        super(name, type, owner, buttonValue, label, fNumber);
        this.buttonType = type;
    }
    public PhoneButtonType getButtonType() {
        return this.buttonType;
    }
    
    public String getDisabledValue() {
        return disabledValue;
    }
    
    /**
     * Examples: "" gives DIVERSION_STD, "*" gives DIVERSION_OFF, a single digit such as "7" gives
     * DIVERSION_UNDEF, "0123" or "vm*12" gives DIVERSION_TMP, and "abc" gives DIVERSION_UNDEF.
     */
    protected int parseTarget(String targetString) {
        Matcher matcher = patRedirect.matcher(targetString);
        if(!matcher.matches())
            return PhoneButtonRedirect.DIVERSION_UNDEF;
        String sT = matcher.group(1);
        if(sT != null)
            sT.trim();
        if(sT == null) {
            return PhoneButtonRedirect.DIVERSION_UNDEF;
        } else if(sT.length() == 0) {
            return PhoneButtonRedirect.DIVERSION_STD;
        } else if(sT.length() == 1) {
            if(sT.equals("*"))
                return PhoneButtonRedirect.DIVERSION_OFF;
            else
                return PhoneButtonRedirect.DIVERSION_UNDEF;
        }
        else 
            return PhoneButtonRedirect.DIVERSION_TMP;
    }
    
    public String getActivationCode() {
        String  code = "";
        // In state 1 the prefix depends on the call source: all *2*, internal *90*, external *91*.
        // In any other state the code is disabledValue, or empty when the value is "*";
        // buttonValue must then be non-null.
        if(this.state == 1) {
            switch(this.div_type) {
                case PhoneButtonRedirect.DIV_TYPE_ALL:
                    code = "*2*";
                break;
                case PhoneButtonRedirect.DIV_TYPE_INTERNAL:
                    code = "*90*";
                break;
                case PhoneButtonRedirect.DIV_TYPE_EXTERNAL:
                    code = "*91*";
                break;
                default:
                    code = "*2*";
            }
        } else if(!this.buttonValue.equals("*")) {
            code = this.getDisabledValue();
        }
        return code;
    }
    /**
     * Check state against the diversion
     */
    public void updateState(Diversion div) {
        int state = this.getState();
        int newState = 0;
        if(div != null) {
            // A dialogue target lights when the diversion reports DIVERSION_OFF as active, not
            // through matches. A null diversion is logged and gives 0.
            if(this.tgt_type == PhoneButtonRedirect.DIVERSION_DIALOG) {
                if(div.isActive(PhoneButtonRedirect.DIVERSION_OFF))
                newState = 1;
            } else if(div.matches(this.div_type, this.tgt_type, this.buttonValue)) {
                newState = 1;
            }
        }
        else {
            LOGGER.out(6, "Diversion is NULL", this);
        }
        if( state !=  newState) {
            this.state = newState;
            this.buttonOwner.updateButton(this);
        }
    }
}
