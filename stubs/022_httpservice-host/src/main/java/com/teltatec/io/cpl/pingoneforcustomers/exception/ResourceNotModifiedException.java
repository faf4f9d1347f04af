// Stand-in for the connector host's API (the host is not in the repo).
package com.teltatec.io.cpl.pingoneforcustomers.exception;

import com.teltatec.io.cpl.pingoneforcustomers.resource.Resource;

public class ResourceNotModifiedException extends ResourceException {
    private Long suggestedMillisBeforeRetry;
    private int remainingAttempts;

    public ResourceNotModifiedException(Resource resource, String message) {
        this(resource, message, null);
    }

    public ResourceNotModifiedException(Resource resource, String message, String identifier) {
        super(resource, message, identifier);
    }

    public Long getSuggestedMillisBeforeRetry() {
        return suggestedMillisBeforeRetry;
    }

    public void setSuggestedMillisBeforeRetry(Long suggestedMillisBeforeRetry) {
        this.suggestedMillisBeforeRetry = suggestedMillisBeforeRetry;
    }

    public int getRemainingAttempts() {
        return remainingAttempts;
    }

    public void setRemainingAttempts(int remainingAttempts) {
        this.remainingAttempts = remainingAttempts;
    }
}
