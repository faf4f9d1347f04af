package csg.exceptions;

/**
 * Ausnahme, die geworfen wird, wenn der Webservice einen Fehler liefert.
 * 
 * 
 */
public class WebServiceStatusException extends Exception {

    /** serialVersionId */
    private static final long serialVersionUID = 5788819659243617669L;

    public WebServiceStatusException(final String cause) {
        super(cause);
    }

    /**
     * The message is taken from the cause's toString().
     */
    public WebServiceStatusException(final Throwable cause) {
        super(cause);
    }

    /**
     * Message becomes e.g. "HTTP-Status: 500"; no cause is attached.
     */
    public WebServiceStatusException(final int statuscode) {
        super("HTTP-Status: " + statuscode);
    }
}
