package com.torrotro.agatha.crawlers.exceptions;

/**
 * The source asks to slow down (rate limit); rate-limited crawlers rotate credentials or delay the job.
 */
public class CrawlerDelayWorkException extends CrawlerWorkException {

    public CrawlerDelayWorkException(String message) {
        super(message);
    }
}
