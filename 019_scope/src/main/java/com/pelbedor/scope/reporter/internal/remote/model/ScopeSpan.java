package com.pelbedor.scope.reporter.internal.remote.model;

/**
 * A span as sent to the remote reporter.
 */
public class ScopeSpan {
    private final String operation;

    public ScopeSpan(String operation) {
        this.operation = operation;
    }

    public String getOperation() {
        return operation;
    }
}
