/*
 * Result of one schema creation attempt: callers append to the list from getMessages directly,
 * since there is no adder, and store a caught exception with setException, so a failure travels
 * inside the result instead of being thrown.
 */
package com.dradedex.hammer.admin.api;

import com.dradedex.hammer.api.ServiceResult;
import com.google.common.collect.Lists;

import java.util.List;

public class CreateSchemaResult implements ServiceResult {
    private List<String> messages = Lists.newArrayList();
    private int resultCode;
    private Exception exception;

    public CreateSchemaResult() {
    }

    @Override
    public int getResultCode() {
        return resultCode;
    }

    @Override
    public List<String> getMessages() {
        return messages;
    }

    public void setException(Exception e) {
        exception = e;
    }

    public Exception getException() {
        return exception;
    }

}
