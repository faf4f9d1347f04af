/*
 * Unchecked exception for the streaming package, so methods that throw it need not declare it.
 * Each constructor hands its arguments unchanged to the matching RuntimeException constructor.
 */
package com.torrotro.agatha.jsonstreaming;

public class IncompleteSourceStreamException extends RuntimeException {
    /**
     * Leaves both the message and the cause null.
     */
    public IncompleteSourceStreamException() {
    }

    public IncompleteSourceStreamException(String message) {
        super(message);
    }

    public IncompleteSourceStreamException(String message, Throwable cause) {
        super(message, cause);
    }

    public IncompleteSourceStreamException(Throwable cause) {
        super(cause);
    }

    public IncompleteSourceStreamException(String message,
                                           Throwable cause,
                                           boolean enableSuppression,
                                           boolean writableStackTrace) {
        // Passing false for the two flags turns off suppressed exceptions and stack-trace capture.
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
