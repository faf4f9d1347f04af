package app.client;

/**
 * A failure of an application step (update check, download, updater start) with a message for the user.
 */
public class AppException extends Exception {
    public AppException(String message) {
        super(message);
    }

    public AppException(String message, Throwable cause) {
        super(message, cause);
    }
}
