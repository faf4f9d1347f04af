/*
 * Abstract root for request models holding plugin and tenant ids, both marked required in the
 * Swagger model. The subclasses shown call super.equals and super.hashCode, so these two ids take
 * part in their comparisons.
 */
package com.torrotro.impact.api;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public abstract class UMRestRequestBaseVM {

    @ApiModelProperty(required = true)
    private String pluginId;

    @ApiModelProperty(required = true)
    private String tenantId;

    public UMRestRequestBaseVM() {
    }

    public String getPluginId() {
        return pluginId;
    }

    /**
     * Returns UMRestRequestBaseVM, so a chain started on a subclass setter loses the subclass type
     * after this call.
     */
    public UMRestRequestBaseVM setPluginId(String pluginId) {
        this.pluginId = pluginId;
        return this;
    }

    public String getTenantId() {
        return tenantId;
    }

    public UMRestRequestBaseVM setTenantId(String tenantId) {
        this.tenantId = tenantId;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match means two different subclasses with the same plugin and tenant ids
        // are never equal, whichever side calls equals.
        if (o == null || getClass() != o.getClass()) return false;
        UMRestRequestBaseVM that = (UMRestRequestBaseVM) o;
        return Objects.equals(getPluginId(), that.getPluginId()) &&
                Objects.equals(getTenantId(), that.getTenantId());
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, which keeps equal objects at equal hash
        // codes for the subclasses that add their own fields on top.
        return Objects.hash(getPluginId(), getTenantId());
    }

    @Override
    public String toString() {
        return "UMRestRequestBaseVM{" +
                "pluginId='" + pluginId + '\'' +
                ", tenantId='" + tenantId + '\'' +
                '}';
    }
}
