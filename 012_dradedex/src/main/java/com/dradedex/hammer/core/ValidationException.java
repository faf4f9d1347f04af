// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.core;

import liquibase.exception.DatabaseException;

public class ValidationException extends RuntimeException {

    public ValidationException(String arg0) { super(arg0); }

    public ValidationException(DatabaseException arg0) { super(arg0); }
}
