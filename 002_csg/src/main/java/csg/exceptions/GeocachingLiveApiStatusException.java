package csg.exceptions;

/**
 * Ausnahme, die geworfen wird, wenn ein Fehler-Statuscode von der
 * Groundspeak Live-API zurückgesendet wird.
 * 
 * 
 */
public class GeocachingLiveApiStatusException extends Exception {

    /** serialVersionId */
    private static final long serialVersionUID = 8819718379938565863L;

    /**
     * Builds a message such as "Statuscode: 3 - Not authorized" from the code and text the API
     * returned.
     */
    public GeocachingLiveApiStatusException(final int statusCode, final String statusMessage) {
        super("Statuscode: " + statusCode + " - " + statusMessage);
    }

    public GeocachingLiveApiStatusException(final String message) {
        super(message);
    }

}
