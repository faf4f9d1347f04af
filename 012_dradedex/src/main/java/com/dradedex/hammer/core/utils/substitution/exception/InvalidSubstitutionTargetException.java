/*
 * Unchecked exception for an invalid substitution; callers need not declare it, and it carries
 * either a message or a cause.
 */
package com.dradedex.hammer.core.utils.substitution.exception;

/**
 * Thrown to indicate the Substitution isn't valid
 *
 */
public class InvalidSubstitutionTargetException extends RuntimeException {

    public InvalidSubstitutionTargetException(String message) {
        super(message);
    }

    public InvalidSubstitutionTargetException(Throwable cause) {
        super(cause);
    }
}
