/*
 * Carries one probe result for a data source, inheriting tenant and plugin ids from
 * UMRestRequestBaseVM. equals and hashCode chain to the base class, so two requests match only
 * when they are the same class and their tenant, plugin, data source id, probe id and probe status
 * all match.
 */
package com.torrotro.impact.api;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public class PushProbeUMStatusRequestVM extends UMRestRequestBaseVM {

    /**
     * Starts as an empty string rather than null; the required flag only feeds the Swagger model
     * and enforces nothing here.
     */
    @ApiModelProperty(required = true)
    private String dataSourceId = "";

    @ApiModelProperty(required = true)
    private long probeId;

    @ApiModelProperty(required = true)
    private CrawlerProbeResultVM probeStatus;

    public PushProbeUMStatusRequestVM() {
    }

    public String getDataSourceId() {
        return dataSourceId;
    }

    public PushProbeUMStatusRequestVM setDataSourceId(String dataSourceId) {
        this.dataSourceId = dataSourceId;
        return this;
    }

    public long getProbeId() {
        return probeId;
    }

    public PushProbeUMStatusRequestVM setProbeId(long probeId) {
        this.probeId = probeId;
        return this;
    }

    public CrawlerProbeResultVM getProbeStatus() {
        return probeStatus;
    }

    public PushProbeUMStatusRequestVM setProbeStatus(CrawlerProbeResultVM probeStatus) {
        this.probeStatus = probeStatus;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means an instance of a subclass never equals an
        // instance of this class.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        PushProbeUMStatusRequestVM that = (PushProbeUMStatusRequestVM) o;
        // The probe status comparison goes through CrawlerProbeResultVM's own equals via
        // Objects.equals, and two nulls count as equal.
        return getProbeId() == that.getProbeId() &&
                Objects.equals(getDataSourceId(), that.getDataSourceId()) &&
                Objects.equals(getProbeStatus(), that.getProbeStatus());
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), getDataSourceId(), getProbeId(), getProbeStatus());
    }

    /**
     * Leaves out the inherited tenant and plugin ids and prints probeStatus through its own
     * toString, inside quotes.
     */
    @Override
    public String toString() {
        return "PushProbeUMStatusRequestVM{" +
                "dataSourceId='" + dataSourceId + '\'' +
                ", probeId=" + probeId +
                ", probeStatus='" + probeStatus + '\'' +
                '}';
    }
}
