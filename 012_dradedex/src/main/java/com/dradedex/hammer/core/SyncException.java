// Written for 012_dradedex from its call sites (missing from the sources).
package com.dradedex.hammer.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A changelog sync that failed, with the messages to show for it.
 */
public class SyncException extends RuntimeException {

    private final List<String> messages;

    public SyncException(Exception cause, ArrayList<String> messages) {
        super(cause.getMessage(), cause);
        this.messages = messages;
    }

    public List<String> getMessages() {
        return messages;
    }
}
