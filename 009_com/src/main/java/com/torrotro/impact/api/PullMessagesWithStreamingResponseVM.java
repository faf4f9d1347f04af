/*
 * Holds a batch of CrawlerMessageWithCredentials in one mutable list, with a setter that returns
 * this for chaining.
 */
package com.torrotro.impact.api;

import java.util.ArrayList;
import java.util.List;

public class PullMessagesWithStreamingResponseVM {

    private List<CrawlerMessageWithCredentials> messages = new ArrayList<>();

    public PullMessagesWithStreamingResponseVM() {
    }

    public List<CrawlerMessageWithCredentials> getMessages() {
        return messages;
    }

    /**
     * Replaces the list reference outright, so passing null makes getMessages return null instead
     * of the starting empty list.
     */
    public PullMessagesWithStreamingResponseVM setMessages(List<CrawlerMessageWithCredentials> messages) {
        this.messages = messages;
        return this;
    }
}
