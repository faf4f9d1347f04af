/*
 * Mutable request with tenant, plugin and network ids and a count n, set through setters that
 * return this for chaining.
 */
package com.torrotro.impact.api;

public class PullMessagesWithStreamingRequestVM {
    private String tenantId;
    private String pluginId;
    /**
     * networkId starts as "" and n as 10, so both have values even when never set, while tenantId
     * and pluginId start null.
     */
    private String networkId = "";
    private int n = 10;

    public String getTenantId() {
        return tenantId;
    }

    public PullMessagesWithStreamingRequestVM setTenantId(String tenantId) {
        this.tenantId = tenantId;
        return this;
    }

    public String getPluginId() {
        return pluginId;
    }

    public PullMessagesWithStreamingRequestVM setPluginId(String pluginId) {
        this.pluginId = pluginId;
        return this;
    }

    public String getNetworkId() {
        return networkId;
    }

    public PullMessagesWithStreamingRequestVM setNetworkId(String networkId) {
        this.networkId = networkId;
        return this;
    }

    public int getN() {
        return n;
    }

    public PullMessagesWithStreamingRequestVM setN(int n) {
        this.n = n;
        return this;
    }
}
