package csg.webservices;

/**
 * Status of an API call: 0 ok, 1 warning, 2 error, with a text for the user.
 */
public class ApiCallStatus {

    private final int status;
    private final String text;

    public ApiCallStatus(final int status, final String text) {
        this.status = status;
        this.text = text;
    }

    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }
}
