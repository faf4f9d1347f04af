// Stand-in for the connector host's API (the host is not in the repo).
package com.teltatec.io.cpl.pingoneforcustomers.exception;

public class ServiceUnavailableException extends ServiceException {
    private Long suggestedMillisBeforeRetry;
    private int remainingAttempts;

    public ServiceUnavailableException(String message) {
        super(message);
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
