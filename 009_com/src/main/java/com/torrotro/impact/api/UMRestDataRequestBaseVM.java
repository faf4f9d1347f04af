/*
 * Abstract base that adds a data source type and id to the plugin and tenant ids from
 * UMRestRequestBaseVM. equals and hashCode chain to super, so all four fields take part, and only
 * objects of the same concrete class can match.
 */
package com.torrotro.impact.api;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

public abstract class UMRestDataRequestBaseVM extends UMRestRequestBaseVM {

    @ApiModelProperty(required = true)
    private DataSourceTypeEnum dataSourceType;

    @ApiModelProperty(required = true)
    private String dataSourceId;

    public UMRestDataRequestBaseVM() {
    }

    public DataSourceTypeEnum getDataSourceType() {
        return dataSourceType;
    }

    /**
     * Returns the base type, so a chain continuing after this call sees only setters declared here
     * and in UMRestRequestBaseVM.
     */
    public UMRestDataRequestBaseVM setDataSourceType(DataSourceTypeEnum dataSourceType) {
        this.dataSourceType = dataSourceType;
        return this;
    }

    public String getDataSourceId() {
        return dataSourceId;
    }

    public UMRestDataRequestBaseVM setDataSourceId(String dataSourceId) {
        this.dataSourceId = dataSourceId;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        UMRestDataRequestBaseVM that = (UMRestDataRequestBaseVM) o;
        // Enum values compare with == because each constant is a single instance, and two null
        // types also match.
        return getDataSourceType() == that.getDataSourceType() &&
                Objects.equals(getDataSourceId(), that.getDataSourceId());
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), getDataSourceType(), getDataSourceId());
    }

    @Override
    public String toString() {
        // Prints only the two fields declared here, under the label PushCrawlerUMDataRequestVM, so
        // tenant and plugin ids do not appear.
        return "PushCrawlerUMDataRequestVM{" +
                "dataSourceType=" + dataSourceType +
                ", dataSourceId='" + dataSourceId + '\'' +
                '}';
    }
}
