// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Outcome of a service call: a return code (0 for success) and the messages it produced.
 */
public class ServiceReturnStatus {

    private int returnCode;
    private final List<String> messages = new ArrayList<>();

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public List<String> getMessages() {
        return messages;
    }

    public void addMessage(String message) {
        messages.add(message);
    }

    @Override
    public String toString() {
        return returnCode + " " + messages;
    }
}
