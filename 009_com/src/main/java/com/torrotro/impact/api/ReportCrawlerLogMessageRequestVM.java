/*
 * Describes one crawler log entry: tenant, plugin, network and data source ids, the source type as
 * text, a level from CrawlerConfig.LogReportLevel, and the content. Every field starts null and
 * each setter returns this for chaining. No validation, equals or hashCode is defined, so
 * instances compare by identity.
 */
package com.torrotro.impact.api;

public class ReportCrawlerLogMessageRequestVM {

    private String tenantId;
    private String pluginId;
    private String networkId;
    private String dataSourceId;
    /**
     * Stays null until set, because no default level is applied here.
     */
    private CrawlerConfig.LogReportLevel logLevel;
    /**
     * Stored exactly as given, with no trimming or length limit.
     */
    private String logContent;
    /**
     * Held as a String, unlike the DataSourceTypeEnum used in UMRestDataRequestBaseVM, so any text
     * passes through unchecked.
     */
    private String dataSourceType;

    public ReportCrawlerLogMessageRequestVM() {
    }

    public String getTenantId() {
        return tenantId;
    }

    public ReportCrawlerLogMessageRequestVM setTenantId(String tenantId) {
        this.tenantId = tenantId;
        return this;
    }

    public String getPluginId() {
        return pluginId;
    }

    public ReportCrawlerLogMessageRequestVM setPluginId(String pluginId) {
        this.pluginId = pluginId;
        return this;
    }

    public String getNetworkId() {
        return networkId;
    }

    public ReportCrawlerLogMessageRequestVM setNetworkId(String networkId) {
        this.networkId = networkId;
        return this;
    }

    public String getDataSourceId() {
        return dataSourceId;
    }

    public ReportCrawlerLogMessageRequestVM setDataSourceId(String dataSourceId) {
        this.dataSourceId = dataSourceId;
        return this;
    }

    public CrawlerConfig.LogReportLevel getLogLevel() {
        return logLevel;
    }

    public ReportCrawlerLogMessageRequestVM setLogLevel(CrawlerConfig.LogReportLevel logLevel) {
        this.logLevel = logLevel;
        return this;
    }

    public String getLogContent() {
        return logContent;
    }

    public ReportCrawlerLogMessageRequestVM setLogContent(String logContent) {
        this.logContent = logContent;
        return this;
    }

    public String getDataSourceType() {
        return dataSourceType;
    }

    public ReportCrawlerLogMessageRequestVM setDataSourceType(String dataSourceType) {
        this.dataSourceType = dataSourceType;
        return this;
    }
}
