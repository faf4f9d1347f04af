package com.raldanor.core;

/**
 * Outcome of a submitted action: accepted or rejected, with a message for the log.
 */
public record ActionResult(boolean accepted, String message) {
    public ActionResult {
        message = message == null ? "" : message;
    }

    public static ActionResult accepted(String message) {
        return new ActionResult(true, message);
    }

    public static ActionResult rejected(String message) {
        return new ActionResult(false, message);
    }
}
