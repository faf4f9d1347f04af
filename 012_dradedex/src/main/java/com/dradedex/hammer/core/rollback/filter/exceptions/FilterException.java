// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.core.rollback.filter.exceptions;

import com.dradedex.hammer.core.status.StatusException;

public class FilterException extends RuntimeException {

    public FilterException(String arg0, StatusException arg1) { super(arg0, arg1); }

    public FilterException(String arg0) { super(arg0); }
}
