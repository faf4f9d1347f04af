/*
 * Groups a list of BaseCrawlerMessage items with the tenant, plugin, network and data source ids
 * they belong to, plus a dlq flag. Every setter returns this, so a request can be built in one
 * chain, and no equals or hashCode is defined.
 */
package com.torrotro.impact.api;

import java.util.ArrayList;
import java.util.List;

public class PushCrawlerUMMessagesRequestVM {

    private String tenantId;
    private String pluginId;
    private String networkId;
    private String dataSourceId;
    /**
     * Defaults to false when never set.
     */
    private boolean dlq;
    /**
     * Starts as an empty list rather than null, but setMessages swaps the reference, so a null
     * passed in replaces that default.
     */
    private List<BaseCrawlerMessage> messages = new ArrayList<>();

    public PushCrawlerUMMessagesRequestVM() {
    }

    public String getTenantId() {
        return tenantId;
    }

    public PushCrawlerUMMessagesRequestVM setTenantId(String tenantId) {
        this.tenantId = tenantId;
        return this;
    }

    public String getPluginId() {
        return pluginId;
    }

    public PushCrawlerUMMessagesRequestVM setPluginId(String pluginId) {
        this.pluginId = pluginId;
        return this;
    }

    public List<BaseCrawlerMessage> getMessages() {
        return messages;
    }

    public PushCrawlerUMMessagesRequestVM setMessages(List<BaseCrawlerMessage> messages) {
        this.messages = messages;
        return this;
    }

    public String getNetworkId() {
        return networkId;
    }

    public PushCrawlerUMMessagesRequestVM setNetworkId(String networkId) {
        this.networkId = networkId;
        return this;
    }

    public String getDataSourceId() {
        return dataSourceId;
    }

    public PushCrawlerUMMessagesRequestVM setDataSourceId(String dataSourceId) {
        this.dataSourceId = dataSourceId;
        return this;
    }

    public boolean isDlq() {
        return dlq;
    }

    public PushCrawlerUMMessagesRequestVM setDlq(boolean dlq) {
        this.dlq = dlq;
        return this;
    }
}
