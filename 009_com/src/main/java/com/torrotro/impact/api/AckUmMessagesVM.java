/*
 * Mutable value object grouping tenant, plugin, network and data-source ids with a list of message
 * ids, a nack flag and performance stats. Every setter returns this so calls can be chained.
 * equals, hashCode and toString cover all seven fields, so two instances are equal only when each
 * field matches and the id lists hold the same ids in the same order.
 */
package com.torrotro.impact.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AckUmMessagesVM {
    private String tenantId;
    private String pluginId;
    private String networkId;
    private String dataSourceId;
    /**
     * Primitive, so it stays false unless setNack(true) is called and is never null in equals or
     * toString.
     */
    private boolean nack;
    /**
     * Starts as an empty list so getMessageIds is non-null on a fresh object; setMessageIds can
     * still replace it with null or with a list shared elsewhere.
     */
    private List<String> messageIds = new ArrayList<>();
    private PerformaceStats performaceStats;

    public String getTenantId() {
        return tenantId;
    }

    public AckUmMessagesVM setTenantId(String tenantId) {
        this.tenantId = tenantId;
        return this;
    }

    public String getPluginId() {
        return pluginId;
    }

    public AckUmMessagesVM setPluginId(String pluginId) {
        this.pluginId = pluginId;
        return this;
    }

    public String getNetworkId() {
        return networkId;
    }

    public AckUmMessagesVM setNetworkId(String networkId) {
        this.networkId = networkId;
        return this;
    }

    /**
     * Returns the stored list itself, so adding ids to it changes this object, including its
     * hashCode.
     */
    public List<String> getMessageIds() {
        return messageIds;
    }

    public AckUmMessagesVM setMessageIds(List<String> messageIds) {
        this.messageIds = messageIds;
        return this;
    }

    public String getDataSourceId() {
        return dataSourceId;
    }

    public AckUmMessagesVM setDataSourceId(String dataSourceId) {
        this.dataSourceId = dataSourceId;
        return this;
    }

    public PerformaceStats getPerformaceStats() {
        return performaceStats;
    }

    public AckUmMessagesVM setPerformaceStats(PerformaceStats performaceStats) {
        this.performaceStats = performaceStats;
        return this;
    }

    public boolean isNack() {
        return nack;
    }

    public AckUmMessagesVM setNack(boolean nack) {
        this.nack = nack;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AckUmMessagesVM that = (AckUmMessagesVM) o;
        return nack == that.nack &&
            Objects.equals(tenantId, that.tenantId) &&
            Objects.equals(pluginId, that.pluginId) &&
            Objects.equals(networkId, that.networkId) &&
            Objects.equals(dataSourceId, that.dataSourceId) &&
            Objects.equals(messageIds, that.messageIds) &&
            Objects.equals(performaceStats, that.performaceStats);
    }

    @Override
    public int hashCode() {
        // The list is hashed by content, so changing it after the object is placed in a HashSet or
        // used as a map key leaves the object filed under its old hash.
        return Objects.hash(tenantId, pluginId, networkId, dataSourceId, nack, messageIds, performaceStats);
    }

    @Override
    public String toString() {
        return "AckUmMessagesVM{" +
            "tenantId='" + tenantId + '\'' +
            ", pluginId='" + pluginId + '\'' +
            ", networkId='" + networkId + '\'' +
            ", dataSourceId='" + dataSourceId + '\'' +
            ", nack=" + nack +
            ", messageIds=" + messageIds +
            ", performaceStats=" + performaceStats +
            '}';
    }
}
