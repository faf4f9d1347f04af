package com.torrotro.agatha.crawlers.exceptions;

/**
 * A crawler job could not be done; the job is failed (and retried later) by the crawler.
 */
public class CrawlerWorkException extends Exception {

    public CrawlerWorkException(String message) {
        super(message);
    }

    public CrawlerWorkException(Throwable cause) {
        super(cause);
    }

    public CrawlerWorkException(String message, Throwable cause) {
        super(message, cause);
    }
}
