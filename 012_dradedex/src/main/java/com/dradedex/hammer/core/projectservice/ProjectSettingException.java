/*
 * Checked exception for a failed setting change, carrying either a message or the underlying
 * cause.
 */
package com.dradedex.hammer.core.projectservice;

public class ProjectSettingException extends Exception {

    private static final long serialVersionUID = 1L;

    public ProjectSettingException(String message) {
        super(message);
    }

    public ProjectSettingException(Throwable cause) {
        super(cause);
    }

}
