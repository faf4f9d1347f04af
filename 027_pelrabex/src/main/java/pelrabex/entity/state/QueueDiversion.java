/*
 * Holds a queue's diversion state: internal and external type codes with the same values as
 * Diversion's constants, plus a standard and a temporary destination. Unlike Diversion it has no
 * labels or display text. equals compares the codes and destinations, matches tests a requested
 * diversion, and isActive reports whether any diversion is on. The queue argument to the
 * constructor is not stored.
 */
package pelrabex.entity.state;

import pelrabex.entity.AstQueue;
import pelrabex.util.LOGGER;

public class QueueDiversion {   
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
    private String temporaryDestination;

    private int externalType;
    private int internalType;

    private String spareText1;
    private String spareText2;
    private String spareText3;
    private String spareText4;

    public QueueDiversion(AstQueue queue, int internalType, int externalType, String standardDestination, String temporaryDestination) {    
        this.internalType = internalType;
        this.externalType = externalType;        
        this.standardDestination = standardDestination;
        this.temporaryDestination = temporaryDestination;
    }

    /**
     * Two diversions are equal when both codes match and each destination is either null on both
     * sides or equal by String.equals.
     */
    @Override
    public boolean equals(Object other) {
        if(other == null || !(other instanceof QueueDiversion))
            return false;

        QueueDiversion diversion = null;

        try{
            diversion = (QueueDiversion) other;
        }
        catch(ClassCastException cce) {
            LOGGER.out(3, cce.toString(), this);
            return false;
        }

        if(internalType != diversion.getInternalType() || externalType != diversion.getExternalType())
            return false;

        // A destination that is null on only one side makes the two unequal.
        if((standardDestination == null && diversion.getStandardDestination() != null) ||
           (standardDestination != null && diversion.getStandardDestination() == null))
            return false;
        
        if(standardDestination != null && !standardDestination.equals(diversion.getStandardDestination()))
            return false;

        if((temporaryDestination == null && diversion.getTemporaryDestination() != null) ||
           (temporaryDestination != null && diversion.getTemporaryDestination() == null))
            return false;

        if(temporaryDestination != null && !temporaryDestination.equals(diversion.getTemporaryDestination()))
            return false;

        return true;
    }

    /**
     * Unlike Diversion, STD gets no special case and matches like any other code. TMP matches only
     * when this direction's code is also TMP and temporaryDestination equals destination, so
     * temporaryDestination must be non-null whenever a code is TMP. Example: both codes 6 with
     * "300", divType ALL and destination "300" give true.
     */
    public boolean matches(int divType, int type, String destination) {
        switch(divType) {
            case DIV_TYPE_ALL:
                if(internalType != externalType)
                    return false;
                if(internalType == DIVERSION_OFF)
                    return false;
                if(type == DIVERSION_TMP) {
                    if(type == internalType && temporaryDestination.equals(destination))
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
                if(type == DIVERSION_TMP) {
                    if(type == internalType && temporaryDestination.equals(destination))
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
                if(type == DIVERSION_TMP) {
                    if(type == externalType && temporaryDestination.equals(destination))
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
     * Any non-zero code counts as active, and an unknown type returns false.
     */
    public boolean isActive(int type) {
        switch(type) {
            case DIV_TYPE_ALL:
                return internalType != 0 || externalType != 0;
                
            case DIV_TYPE_INTERNAL:
                return internalType != 0;

            case DIV_TYPE_EXTERNAL:
                return externalType != 0;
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

    public String getTemporaryDestination() {
        return temporaryDestination;
    }
}
