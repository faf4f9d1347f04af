/*
 * Mutable holder that bundles a BaseCrawlerMessage and a CrawlerCredentialsDTO with the message,
 * tenant and data source ids, filled through chained setters that each return this.
 */
package com.torrotro.impact.api;

/**
 * With no equals or hashCode override, two instances compare by identity even when every field
 * matches.
 */
public class CrawlerMessageWithCredentials {
    private String messageId;
    private String tenantId;
    private String dataSourceId;
    private BaseCrawlerMessage message;
    /**
     * All five fields start null; getters hand back the stored references, so changes made to a
     * returned message or credentials object are seen through this holder.
     */
    private CrawlerCredentialsDTO credentials;

    public String getMessageId() {
        return messageId;
    }

    public CrawlerMessageWithCredentials setMessageId(String messageId) {
        this.messageId = messageId;
        return this;
    }

    public String getTenantId() {
        return tenantId;
    }

    public CrawlerMessageWithCredentials setTenantId(String tenantId) {
        this.tenantId = tenantId;
        return this;
    }

    public String getDataSourceId() {
        return dataSourceId;
    }

    public CrawlerMessageWithCredentials setDataSourceId(String dataSourceId) {
        this.dataSourceId = dataSourceId;
        return this;
    }

    public BaseCrawlerMessage getMessage() {
        return message;
    }

    public CrawlerMessageWithCredentials setMessage(BaseCrawlerMessage message) {
        this.message = message;
        return this;
    }

    public CrawlerCredentialsDTO getCredentials() {
        return credentials;
    }

    public CrawlerMessageWithCredentials setCredentials(CrawlerCredentialsDTO credentials) {
        this.credentials = credentials;
        return this;
    }
}
