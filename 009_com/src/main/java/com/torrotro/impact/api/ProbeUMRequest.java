/*
 * Mutable request carrying a numeric probe id, tenant, data source, plugin and network ids, and a
 * CrawlerCredentialsDTO. Setters return this so a request is built in one chain, and equals,
 * hashCode and toString all take in the six fields.
 */
package com.torrotro.impact.api;

import java.util.Objects;

public class ProbeUMRequest {
    /**
     * probeId defaults to 0 and every other field to null until set.
     */
    private long probeId;
    private String tenantId;
    private String dataSourceId;
    private String pluginId;
    private CrawlerCredentialsDTO credentials;
    private String networkId;

    public String getTenantId() {
        return tenantId;
    }

    public ProbeUMRequest setTenantId(String tenantId) {
        this.tenantId = tenantId;
        return this;
    }

    public String getDataSourceId() {
        return dataSourceId;
    }

    public ProbeUMRequest setDataSourceId(String dataSourceId) {
        this.dataSourceId = dataSourceId;
        return this;
    }

    public String getPluginId() {
        return pluginId;
    }

    public ProbeUMRequest setPluginId(String pluginId) {
        this.pluginId = pluginId;
        return this;
    }

    public CrawlerCredentialsDTO getCredentials() {
        return credentials;
    }

    public ProbeUMRequest setCredentials(CrawlerCredentialsDTO credentials) {
        this.credentials = credentials;
        return this;
    }

    public String getNetworkId() {
        return networkId;
    }

    public ProbeUMRequest setNetworkId(String networkId) {
        this.networkId = networkId;
        return this;
    }

    public long getProbeId() {
        return probeId;
    }

    public ProbeUMRequest setProbeId(long probeId) {
        this.probeId = probeId;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ProbeUMRequest that = (ProbeUMRequest) o;
        // Two requests are equal only when the probe ids match and each of the five object fields
        // matches by Objects.equals; for credentials that result depends on
        // CrawlerCredentialsDTO's own equals, and two null credentials count as equal.
        return probeId == that.probeId &&
                Objects.equals(tenantId, that.tenantId) &&
                Objects.equals(dataSourceId, that.dataSourceId) &&
                Objects.equals(pluginId, that.pluginId) &&
                Objects.equals(credentials, that.credentials) &&
                Objects.equals(networkId, that.networkId);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes probeId and combines it with the same five references that equals
        // compares, keeping the equals and hashCode contract as long as CrawlerCredentialsDTO
        // keeps its own.
        return Objects.hash(probeId, tenantId, dataSourceId, pluginId, credentials, networkId);
    }

    @Override
    public String toString() {
        return "ProbeUMRequest{" +
                "probeId=" + probeId +
                ", tenantId='" + tenantId + '\'' +
                ", dataSourceId='" + dataSourceId + '\'' +
                ", pluginId='" + pluginId + '\'' +
                ", credentials=" + credentials +
                ", networkId='" + networkId + '\'' +
                '}';
    }
}
