/*
 * Mutable value object pairing a data source id with a network id; setters return this so calls
 * chain, and equals, hashCode and toString all cover both fields.
 */
package com.torrotro.impact.api;

import java.util.Objects;

public class CrawlerDataSourceDetails {

    private String dataSourceId;
    /**
     * Starts as "" rather than null; equals tells "" and null apart, so setNetworkId(null) makes
     * an instance differ from a default one with the same data source id.
     */
    private String networkId = "";

    public String getDataSourceId() {
        return dataSourceId;
    }

    public CrawlerDataSourceDetails setDataSourceId(String dataSourceId) {
        this.dataSourceId = dataSourceId;
        return this;
    }

    public String getNetworkId() {
        return networkId;
    }

    public CrawlerDataSourceDetails setNetworkId(String networkId) {
        this.networkId = networkId;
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
        CrawlerDataSourceDetails that = (CrawlerDataSourceDetails) o;
        // Objects.equals treats two null ids as equal.
        return Objects.equals(dataSourceId, that.dataSourceId) &&
                Objects.equals(networkId, that.networkId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(dataSourceId, networkId);
    }

    @Override
    public String toString() {
        return "CrawlerDataSourceDetails{" +
                "dataSourceId='" + dataSourceId + '\'' +
                ", networkId='" + networkId + '\'' +
                '}';
    }
}
