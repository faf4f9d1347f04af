package com.torrotro.agatha.crawlers.messages;

import com.torrotro.impact.api.BaseCrawlerMessage;
import com.torrotro.impact.api.CrawlerCredentialsDTO;

/**
 * One pulled job: the queue message id, the crawler message and the credentials package to crawl with.
 */
public class CrawlerJobWrapper {

    private final String messageId;
    private final BaseCrawlerMessage message;
    private final CrawlerCredentialsDTO credentialsPackage;

    public CrawlerJobWrapper(String messageId, BaseCrawlerMessage message, CrawlerCredentialsDTO credentialsPackage) {
        this.messageId = messageId;
        this.message = message;
        this.credentialsPackage = credentialsPackage;
    }

    public String getMessageId() {
        return messageId;
    }

    public BaseCrawlerMessage getMessage() {
        return message;
    }

    public CrawlerCredentialsDTO getCredentialsPackage() {
        return credentialsPackage;
    }
}
