package com.dradedex.liquibase.ext.appdba.sqlplus.change.exception;

import liquibase.exception.UnexpectedLiquibaseException;

/**
 * Raised when the sqlplus error log table reports errors or cannot be read.
 */
public class DradedexSpErrorLogException extends UnexpectedLiquibaseException {

    public DradedexSpErrorLogException(String message) {
        super(message);
    }

    public DradedexSpErrorLogException(String message, Throwable cause) {
        super(message, cause);
    }
}
