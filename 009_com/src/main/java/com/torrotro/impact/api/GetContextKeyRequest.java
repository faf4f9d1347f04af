/*
 * Mutable request carrying tenant, plugin and data source ids and a key, all strings, set through
 * setters that return this so they chain.
 */
package com.torrotro.impact.api;

/**
 * Fields start null and there is no equals or hashCode override, so two requests with the same
 * values are different objects.
 */
public class GetContextKeyRequest {
    private String tenantId;
    private String pluginId;
    private String dataSourceId;
    private String key;

    public String getTenantId() {
        return tenantId;
    }

    public GetContextKeyRequest setTenantId(String tenantId) {
        this.tenantId = tenantId;
        return this;
    }

    public String getPluginId() {
        return pluginId;
    }

    public GetContextKeyRequest setPluginId(String pluginId) {
        this.pluginId = pluginId;
        return this;
    }

    public String getDataSourceId() {
        return dataSourceId;
    }

    public GetContextKeyRequest setDataSourceId(String dataSourceId) {
        this.dataSourceId = dataSourceId;
        return this;
    }

    public String getKey() {
        return key;
    }

    public GetContextKeyRequest setKey(String key) {
        this.key = key;
        return this;
    }
}
