/*
 * Serializable crawler setting that holds a log-reporting switch and the current log level.
 * LogReportLevel numbers its levels from 0 for ERROR to 3 for DEBUG, matching declaration order,
 * so getNumber equals ordinal(). Setters return this so calls can be chained, and equals and
 * hashCode cover both fields.
 */
package com.torrotro.impact.api;

import java.io.Serializable;

public class CrawlerConfig implements Serializable {

    public enum LogReportLevel {
        ERROR(0),
        WARNING(1),
        INFO(2),
        DEBUG(3);


        private int number;

        LogReportLevel(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }
    }

    private boolean logReportingEnabled;
    /**
     * Null until set; equals compares it by identity, which is exact for enum constants, and
     * hashCode maps null to 0.
     */
    private LogReportLevel curLogReportLevel;


    public boolean isLogReportingEnabled() {
        return logReportingEnabled;
    }

    public CrawlerConfig setLogReportingEnabled(boolean logReportingEnabled) {
        this.logReportingEnabled = logReportingEnabled;
        return this;
    }

    public LogReportLevel getCurLogReportLevel() {
        return curLogReportLevel;
    }

    public CrawlerConfig setCurLogReportLevel(LogReportLevel curLogReportLevel) {
        this.curLogReportLevel = curLogReportLevel;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CrawlerConfig that = (CrawlerConfig) o;

        if (logReportingEnabled != that.logReportingEnabled) return false;
        return curLogReportLevel == that.curLogReportLevel;
    }

    @Override
    public int hashCode() {
        // For example, reporting enabled with no level set gives 1 * 31 + 0 = 31.
        int result = (logReportingEnabled ? 1 : 0);
        result = 31 * result + (curLogReportLevel != null ? curLogReportLevel.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CrawlerConfig{" +
            "logReportingEnabled=" + logReportingEnabled +
            ", curLogReportLevel=" + curLogReportLevel +
            '}';
    }
}
