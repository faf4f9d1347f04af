/*
 * Checked exception that wraps an underlying cause together with a message describing the failure.
 */
package com.dradedex.hammer.core.reporting;

public class ReportException extends Exception {

    private static final long serialVersionUID = 177156845260965977L;

    public ReportException(String message, Throwable cause) {
        super(message, cause);
    }

}
