/*
 * Carries one key and string value scoped by tenant, plugin and data source ids. Fields stay null
 * until set, and each setter returns this so a request can be built as one chain. No equals or
 * hashCode is defined, so two requests with identical fields are still different objects.
 */
package com.torrotro.impact.api;

public class SetContextKeyRequest {

    private String tenantId;
    private String pluginId;
    private String dataSourceId;
    private String key;
    /**
     * A plain String, so any structured value must be encoded by the caller before it is set.
     */
    private String value;

    public SetContextKeyRequest() {
    }

    public String getTenantId() {
        return tenantId;
    }

    public SetContextKeyRequest setTenantId(String tenantId) {
        this.tenantId = tenantId;
        return this;
    }

    public String getPluginId() {
        return pluginId;
    }

    public SetContextKeyRequest setPluginId(String pluginId) {
        this.pluginId = pluginId;
        return this;
    }

    public String getDataSourceId() {
        return dataSourceId;
    }

    public SetContextKeyRequest setDataSourceId(String dataSourceId) {
        this.dataSourceId = dataSourceId;
        return this;
    }

    public String getKey() {
        return key;
    }

    public SetContextKeyRequest setKey(String key) {
        this.key = key;
        return this;
    }

    public String getValue() {
        return value;
    }

    public SetContextKeyRequest setValue(String value) {
        this.value = value;
        return this;
    }
}
