package com.torrotro.impact.api;

/**
 * Immutable outcome of a crawler job, built only through success(), which leaves errorMessage
 * null, or fail(message), which sets isSuccess to false whatever the message is, null included.
 */
public class CrawlerJobResult {

    private final boolean isSuccess;
    private final String errorMessage;

    private CrawlerJobResult(String errorMessage) {
        isSuccess = false;
        this.errorMessage = errorMessage;
    }

    private CrawlerJobResult() {
        isSuccess = true;
        errorMessage = null;
    }

    public static CrawlerJobResult success() {
        return new CrawlerJobResult();
    }

    public static CrawlerJobResult fail(String errorMessage) {
        return new CrawlerJobResult(errorMessage);
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
