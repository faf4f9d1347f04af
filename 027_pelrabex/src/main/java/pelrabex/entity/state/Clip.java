/*
 * Holds the caller number to present toward internal destinations and toward external ones, each
 * with its own allowed flag, and selects between the two by a destination constant.
 */
package pelrabex.entity.state;

public class Clip {
    public static final int DESTINATION_INTERNAL = 4;
    public static final int DESTINATION_EXTERNAL = 5;
    
    private String internalNumber;
    private String externalNumber;
    private boolean internalAllowed;
    private boolean externalAllowed;
    
    public Clip(String in, boolean inAllowed, String out, boolean outAllowed) {
        internalNumber = in;
        internalAllowed = inAllowed;
        externalNumber = out;
        externalAllowed = outAllowed;
    }

    public String getInternalNumber() {
        return internalNumber;
    }

    public String getExternalNumber() {
        return externalNumber;
    }
    
    /**
     * Any value other than the two destination constants yields null, for example getNumber(0).
     */
    public String getNumber(int toType) {
        switch(toType) {
            case DESTINATION_INTERNAL:
                return internalNumber;
            case DESTINATION_EXTERNAL:
                return externalNumber;
        }

        return null;
    }

    /**
     * An unknown destination type counts as not allowed, so the method returns false rather than
     * failing.
     */
    public boolean isAllowed(int toType) {
        switch(toType) {
            case DESTINATION_INTERNAL:
                return internalAllowed;
            case DESTINATION_EXTERNAL:
                return externalAllowed;
        }

        return false;
    }
}
