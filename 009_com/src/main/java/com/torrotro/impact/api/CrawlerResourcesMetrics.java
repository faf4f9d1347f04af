/*
 * Mutable, Java-serializable snapshot of two memory figures, an active thread count, a first-start
 * flag and plugin, tenant and network ids. Each setter returns this so a snapshot can be built in
 * one chained expression, and toString prints every field.
 */
package com.torrotro.impact.api;

import java.io.Serializable;

/**
 * There is no equals or hashCode override, so two snapshots with equal fields are still different
 * objects to collections.
 */
public class CrawlerResourcesMetrics implements Serializable {

    /**
     * Numbers default to 0 and firstStart to false; the three ids stay null until set, and
     * toString then prints them as 'null' in quotes.
     */
    private long maxMemory;
    private long freeMemory;

    private int activeThreads;

    private boolean firstStart;

    private String pluginId;
    private String tenantId;
    private String networkId;

    public long getMaxMemory() {
        return maxMemory;
    }

    public CrawlerResourcesMetrics setMaxMemory(long maxMemory) {
        this.maxMemory = maxMemory;
        return this;
    }

    public long getFreeMemory() {
        return freeMemory;
    }

    public CrawlerResourcesMetrics setFreeMemory(long freeMemory) {
        this.freeMemory = freeMemory;
        return this;
    }

    public int getActiveThreads() {
        return activeThreads;
    }

    public CrawlerResourcesMetrics setActiveThreads(int activeThreads) {
        this.activeThreads = activeThreads;
        return this;
    }

    public boolean isFirstStart() {
        return firstStart;
    }

    public CrawlerResourcesMetrics setFirstStart(boolean firstStart) {
        this.firstStart = firstStart;
        return this;
    }

    public String getPluginId() {
        return pluginId;
    }

    public CrawlerResourcesMetrics setPluginId(String pluginId) {
        this.pluginId = pluginId;
        return this;
    }

    public String getTenantId() {
        return tenantId;
    }

    public CrawlerResourcesMetrics setTenantId(String tenantId) {
        this.tenantId = tenantId;
        return this;
    }

    public String getNetworkId() {
        return networkId;
    }

    public CrawlerResourcesMetrics setNetworkId(String networkId) {
        this.networkId = networkId;
        return this;
    }

    /**
     * Quotes wrap only the string fields; numbers and the flag print bare.
     */
    @Override
    public String toString() {
        return "CrawlerResourcesMetrics{" +
                "maxMemory=" + maxMemory +
                ", freeMemory=" + freeMemory +
                ", activeThreads=" + activeThreads +
                ", firstStart=" + firstStart +
                ", pluginId='" + pluginId + '\'' +
                ", tenantId='" + tenantId + '\'' +
                ", networkId='" + networkId + '\'' +
                '}';
    }
}
