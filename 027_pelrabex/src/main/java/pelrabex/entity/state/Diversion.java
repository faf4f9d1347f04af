/*
 * Describes a peer's call diversion: separate type codes for internal and external calls, a
 * standard destination and a custom destination, shown as a localized display message. The
 * constructor builds labels so that a type code is an index to its text: 0 is empty, 1 to 4 are
 * localized labels, 5 is the standard destination and 6 the custom one. matches tests a requested
 * diversion against this state, isActive reports whether any diversion is on, and describe builds
 * the display line, hiding parallel diversions when the host's restrict setting is on.
 */
package pelrabex.entity.state;

import pelrabex.entity.AstPeer;

import java.util.Locale;
import java.util.ResourceBundle;

public class Diversion implements pelrabex.entity.DisplayMessage {   
    public static final int DIV_TYPE_ALL = 0;
    public static final int DIV_TYPE_INTERNAL = 1;
    public static final int DIV_TYPE_EXTERNAL = 2;
    
    public static final int DIVERSION_OFF = 0;
    public static final int DIVERSION_STD = 5;
    public static final int DIVERSION_TMP = 6;
    
    public static final int DIVERSION_VML = 1;
    public static final int DIVERSION_ANO = 2;
    public static final int DIVERSION_TRL = 3;
    public static final int DIVERSION_PAR = 4;

    private String standardDestination;
    private String customDestination;

    private int externalType;
    private int internalType;

    private String abLabel;
    private String announcementLabel;
    private String timeLabel;
    private String parallelLabel;

    /**
     * Indexed by type code, so internalType and externalType must stay within 0 to 6 for matches
     * and describe to find a label.
     */
    String[] labels;

    /**
     * Loads each label from the bundle in the peer's locale, so peer must not be null, and a
     * missing key makes getString throw MissingResourceException.
     */
    public Diversion(AstPeer peer, int internalType, int externalType, String standardDestination, String customDestination) {
        Locale locale = peer.getLocale();
        abLabel = ResourceBundle.getBundle("pelrabex/properties/default",
                                           locale).getString("AB");
        announcementLabel = ResourceBundle.getBundle("pelrabex/properties/default",
                                                     locale).getString("Ansage");
        timeLabel = ResourceBundle.getBundle("pelrabex/properties/default",
                                             locale).getString("Zeit");
        parallelLabel = ResourceBundle.getBundle("pelrabex/properties/default",
                                                 locale).getString("Parallel");

        this.internalType = internalType;
        this.externalType = externalType;        
        this.standardDestination = standardDestination;
        this.customDestination = customDestination;
        labels = new String[] {
            "", abLabel, announcementLabel, timeLabel, 
            parallelLabel, this.standardDestination, this.customDestination
        };
    }

    /**
     * Message type 2 sorts after the type-1 messages and before MissedCalls at 3.
     */
    @Override
    public int compareTo(Object other) {
        if(!(other instanceof pelrabex.entity.DisplayMessage))
            return -1;
        
        pelrabex.entity.DisplayMessage dmOther = (pelrabex.entity.DisplayMessage) other;
        
        if(getMessageType() < dmOther.getMessageType())
            return -1;
        else if(getMessageType() > dmOther.getMessageType())
            return 1;
        else
            return 0;
    }

    @Override
    public int getMessageType() {
        return 2;
    }

    /**
     * For DIV_TYPE_ALL both directions must share one non-off code, while the internal and
     * external cases check only their own direction. For STD or TMP the label of the current code
     * is looked up: STD matches when that label is the standardDestination object itself, which
     * holds when the code is 5, and TMP matches when the label equals destination. Example: code
     * 6, customDestination "200", destination "200" gives true. Any other type matches when it
     * equals the code.
     */
    public boolean matches(int divType, int type, String destination) {
        switch(divType) {
            case DIV_TYPE_ALL:                
                if(internalType != externalType)
                    return false;
                if(internalType == DIVERSION_OFF)
                    return false;
                if(type == DIVERSION_STD || type == DIVERSION_TMP) {
                    String label = (String) labels[internalType];

                    if(type == DIVERSION_STD && label == standardDestination)
                        return true;

                    if(type == DIVERSION_TMP && label.equals(destination))
                        return true;

                    return false;
                }

                if(type == internalType) {
                    return true;
                }                
                
                return false;
            case DIV_TYPE_INTERNAL:
                if(internalType == DIVERSION_OFF)
                    return false;
                if(type == DIVERSION_STD || type == DIVERSION_TMP) {
                    String label = (String) labels[internalType];
                    
                    if(type == DIVERSION_STD && label == standardDestination)
                        return true;
                    
                    if(type == DIVERSION_TMP && label.equals(destination))
                        return true;
                    
                    return false;
                }
                
                if(type == internalType) {
                    return true;
                }                
                
                return false;
            case DIV_TYPE_EXTERNAL:
                if(externalType == DIVERSION_OFF)
                    return false;
                if(type == DIVERSION_STD || type == DIVERSION_TMP) {
                    String label = (String) labels[externalType];
                    
                    if(type == DIVERSION_STD && label == standardDestination)
                        return true;
                    
                    if(type == DIVERSION_TMP && label.equals(destination))
                        return true;
                    
                    return false;
                }
                
                if(type == externalType) {
                    return true;
                }                
                return false;
        }

        return false;
    }

    /**
     * Any non-zero code counts as active, STD and TMP included; ALL means either direction is
     * active, and an unknown type returns false.
     */
    public boolean isActive(int type) {
        switch(type) {
            case DIV_TYPE_INTERNAL:
                return (internalType != 0);

            case DIV_TYPE_EXTERNAL:
                return (externalType != 0);

            case DIV_TYPE_ALL:
                return (internalType != 0 || externalType != 0);
        }
        return false;
    }

    public int getExternalType() {
        return externalType;
    }

    public int getInternalType() {
        return internalType;
    }

    public String getStandardDestination() {
        return standardDestination;
    }

    public String getCustomDestination() {
        return customDestination;
    }

    /**
     * A type code outside the array gives an empty string instead of throwing.
     */
    public String getLabel(int type) {
        if(type >= 0 && type < labels.length)
            return labels[type];
        return "";
    }

    public String describe(AstPeer peer) {
        // Works on copies of the codes, so the restrict-host setting changes only what is shown
        // and not the stored state.
        int displayInternalType = internalType;
        int displayExternalType = externalType;

        // Parallel diversions are not displayed when the host settings say so
        if(peer.getHost().getServerConnection().getSettings().isRestrictHostEnabled()) {
            if(displayInternalType == DIVERSION_PAR)
                displayInternalType = DIVERSION_OFF;
            if(displayExternalType == DIVERSION_PAR)
                displayExternalType = DIVERSION_OFF;
        }

        // Nothing is shown when both shown codes are off, for example when both directions are PAR
        // and restrict-host is on.
        if(displayInternalType == 0 && displayExternalType == 0)
            return null;

        // Equal shown codes produce one line: the "Uml" text, a colon and the shared label; for
        // example, both codes at 5 show the standard destination.
        if(displayExternalType == displayInternalType) {
            if(externalType != 0)
                return ResourceBundle.getBundle("pelrabex/properties/default",
                                                peer.getLocale()).getString("Uml") +
                    ": " + labels[displayExternalType];

            return null;
        } else if(displayExternalType == 0 && displayInternalType != 0) {
            return ResourceBundle.getBundle("pelrabex/properties/default",
                                            peer.getLocale()).getString("Uml") + "(" +
                ResourceBundle.getBundle("pelrabex/properties/default",
                                         peer.getLocale()).getString("int") + "): " +
                labels[displayInternalType];
        } else if(displayInternalType == 0 && displayExternalType != 0) {
            return ResourceBundle.getBundle("pelrabex/properties/default",
                                            peer.getLocale()).getString("Uml") + "(" +
                ResourceBundle.getBundle("pelrabex/properties/default",
                                         peer.getLocale()).getString("ext") + "): " +
                labels[displayExternalType];
        } else if(displayInternalType != 0 && displayExternalType != 0) {
            return ResourceBundle.getBundle("pelrabex/properties/default",
                                            peer.getLocale()).getString("Uml") + "(" +
                ResourceBundle.getBundle("pelrabex/properties/default",
                                         peer.getLocale()).getString("int") +
                "/" +
                ResourceBundle.getBundle("pelrabex/properties/default",
                                         peer.getLocale()).getString("ext") +
                "): " +
                ResourceBundle.getBundle("pelrabex/properties/default",
                                         peer.getLocale()).getString("aktiv");
        }

        return null;
    }

    /**
     * Returns a target only when both directions share one non-zero code: an empty string for STD,
     * otherwise customDestination, including for codes 1 to 4. Different codes, or both off, give
     * null.
     */
    public String getForwardTarget() {
        if(internalType == 0 && externalType == 0)
            return null;

        if(externalType == internalType)
            if(externalType == DIVERSION_STD)
                return "";
            else
                return customDestination;
        return null;
    }

    @Override
    public String describeFor(AstPeer peer) {
        return describe(peer);
    }
}
