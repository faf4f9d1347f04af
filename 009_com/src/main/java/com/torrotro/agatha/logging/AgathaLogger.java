/*
 * Wraps an SLF4J logger so every debug, info, warn and error call is written locally and may also
 * be sent to the crawler's ingestion API. Placeholder messages are formatted with MessageFormatter
 * before they are reported. A report is sent only if reporting has been switched on with the
 * chained setters and the call's level passes the configured threshold. The IDs set through
 * setDataSourceDetails tag each report, and so does the crawler's tenant ID, which is read at send
 * time.
 */
package com.torrotro.agatha.logging;

import com.torrotro.agatha.crawlers.AbstractCrawler;
import com.torrotro.impact.api.CrawlerConfig;
import com.torrotro.impact.api.ReportCrawlerLogMessageRequestVM;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.helpers.MessageFormatter;

public class AgathaLogger {
    /**
     * Reported content is cut to 1024 * 1024 = 1,048,576 characters. A 2,000,000-character message
     * is sent as its first 1,048,576 characters.
     */
    private static final int MAX_LOG_CONTENT = 1024 * 1024;

    private AbstractCrawler crawler;

    private Logger logger;

    /**
     * These defaults go out with every report until setDataSourceDetails replaces them.
     */
    private String pluginId = "N/A";
    private String networkId = "";
    private String dataSourceId = "N/A";
    /**
     * Reporting starts off, so a new logger writes only to SLF4J until this is set to true.
     */
    private boolean isLogReportingEnabled = false;

    /**
     * The default threshold is ERROR, so only levels whose number is at most ERROR's number are
     * reported.
     */
    private CrawlerConfig.LogReportLevel currentLogReportLevel = CrawlerConfig.LogReportLevel.ERROR;

    private AgathaLogger(AbstractCrawler crawler, Class<?> loggerName) {
        this.crawler = crawler;
        this.logger = LoggerFactory.getLogger(loggerName);
    }

    private AgathaLogger(AbstractCrawler crawler, String loggerName) {
        this.crawler = crawler;
        this.logger = LoggerFactory.getLogger(loggerName);
    }

    public static AgathaLogger getLogger(final AbstractCrawler crawler, final Class<?> loggerName) {
        return new AgathaLogger(crawler, loggerName);
    }

    public static AgathaLogger getLogger(final AbstractCrawler crawler, final String loggerName) {
        return new AgathaLogger(crawler, loggerName);
    }

    /**
     * Three checks must all pass: reporting is enabled, the crawler has an ingestion API, and the
     * level's number does not exceed the threshold's number. The threshold level itself is
     * therefore always sent. The message must not be null once these checks pass, because its
     * length is read.
     */
    private void reportLogToApi(CrawlerConfig.LogReportLevel level, String content) {
        if (isLogReportingEnabled &&
                crawler.getIngestionApi() != null &&
                level.getNumber() <= currentLogReportLevel.getNumber()) {

            crawler.getIngestionApi().reportCrawlerLog(
                    new ReportCrawlerLogMessageRequestVM()
                            .setTenantId(crawler.getTenantId())
                            .setPluginId(pluginId)
                            .setNetworkId(networkId)
                            .setDataSourceId(dataSourceId)
                            .setLogLevel(level)
                            .setLogContent(content.length() > MAX_LOG_CONTENT ?
                                    content.substring(0, MAX_LOG_CONTENT) : content));
        }
    }

    /**
     * The IDs are stored as given and are read by each later report.
     */
    public void setDataSourceDetails(String pluginId, String networkId, String dataSourceId) {
        this.pluginId = pluginId;
        this.networkId = networkId;
        this.dataSourceId = dataSourceId;
    }

    public void debug(String message) {
        logger.debug(message);
        reportLogToApi(CrawlerConfig.LogReportLevel.DEBUG, message);
    }

    /**
     * The local logger gets the raw format and arguments, while the report gets the text that
     * arrayFormat produces by filling each {} in order. For example, "took {} ms" with 42 becomes
     * "took 42 ms".
     */
    public void debug(String format, Object... arguments) {
        logger.debug(format, arguments);

        String finalFormat = MessageFormatter.arrayFormat(format, arguments).getMessage();

        reportLogToApi(CrawlerConfig.LogReportLevel.DEBUG, finalFormat);
    }

    public void info(String message) {
        logger.info(message);
        reportLogToApi(CrawlerConfig.LogReportLevel.INFO, message);
    }

    public void info(String format, Object... arguments) {
        logger.info(format, arguments);

        String finalFormat = MessageFormatter.arrayFormat(format, arguments).getMessage();

        reportLogToApi(CrawlerConfig.LogReportLevel.INFO, finalFormat);
    }

    public void warn(String message) {
        logger.warn(message);
        reportLogToApi(CrawlerConfig.LogReportLevel.WARNING, message);
    }

    public void warn(String format, Object... arguments) {
        logger.warn(format, arguments);

        String finalFormat = MessageFormatter.arrayFormat(format, arguments).getMessage();

        reportLogToApi(CrawlerConfig.LogReportLevel.WARNING, finalFormat);
    }

    public void error(String message) {
        logger.error(message);
        reportLogToApi(CrawlerConfig.LogReportLevel.ERROR, message);
    }

    public void error(String format, Object... arguments) {
        logger.error(format, arguments);

        String finalFormat = MessageFormatter.arrayFormat(format, arguments).getMessage();

        reportLogToApi(CrawlerConfig.LogReportLevel.ERROR, finalFormat);
    }

    public boolean isLogReportingEnabled() {
        return isLogReportingEnabled;
    }

    /**
     * Returns this so the call can be chained with setCurrentLogReportLevel.
     */
    public AgathaLogger setLogReportingEnabled(boolean logReportingEnabled) {
        isLogReportingEnabled = logReportingEnabled;
        return this;
    }

    public CrawlerConfig.LogReportLevel getCurrentLogReportLevel() {
        return currentLogReportLevel;
    }

    public AgathaLogger setCurrentLogReportLevel(CrawlerConfig.LogReportLevel currentLogReportLevel) {
        this.currentLogReportLevel = currentLogReportLevel;
        return this;
    }

}
