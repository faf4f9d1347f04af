/*
 * Implements the Liquibase Logger by appending every log call to a list kept in memory. Each entry
 * records the level, a timestamp, and the changelog path and changeset id current at the time of
 * the call. Those two fields stay null until setChangeLog and setChangeSet have been called. The
 * LogType overloads ignore the target and delegate to the plain level methods, and callers read
 * the collected entries through getEntries.
 */
package com.dradedex.hammer.core.migration;

import com.google.common.collect.Lists;

import java.util.Date;
import java.util.List;

import liquibase.changelog.ChangeSet;
import liquibase.changelog.DatabaseChangeLog;
import liquibase.logging.LogLevel;
import liquibase.logging.LogType;
import liquibase.logging.Logger;

public class MemoryLogger implements Logger {

    private LogLevel level;

    /**
     * Entries build up for the logger's whole lifetime; nothing in this class trims or clears
     * them.
     */
    private List<Entry> log = Lists.newArrayList();
    private DatabaseChangeLog currentChangeLog;
    private ChangeSet currentChangeSet;

    public int getPriority() {
        return 0;
    }

    public void setName(String name) {

    }

    /**
     * Uses LogLevel.valueOf, which throws IllegalArgumentException for any name that is not an
     * exact constant name, for example "info" in lower case.
     */
    public void setLogLevel(String level) {
        setLogLevel(LogLevel.valueOf(level));
    }

    public void setLogLevel(LogLevel level) {
        this.level = level;
    }

    /**
     * The log file argument is ignored; only the level is stored.
     */
    public void setLogLevel(String logLevel, String logFile) {
        setLogLevel(logLevel);
    }

    public void severe(String message) {
        this.severe(message, null);
    }

    public void severe(String message, Throwable e) {
        this.log.add(newEntry(LogLevel.SEVERE, message, e));
    }

    /**
     * The changelog and changeset context is read at call time, so changing the current changeset
     * later does not alter entries already recorded.
     */
    private Entry newEntry(LogLevel level, String message, Throwable e) {
        return new Entry(level, new Date(), getChangeLogName(), getChangeSetId(), message, e);
    }

    private String getChangeLogName() {
        return this.currentChangeLog == null ? null : this.currentChangeLog.getLogicalFilePath();
    }

    private String getChangeSetId() {
        return this.currentChangeSet == null ? null : this.currentChangeSet.getId();
    }

    public void warning(String message) {
        this.warning(message, null);
    }

    public void warning(String message, Throwable e) {
        this.log.add(newEntry(LogLevel.WARNING, message, e));
    }

    public void info(String message) {
        this.info(message, null);
    }

    public void info(String message, Throwable e) {
        this.log.add(newEntry(LogLevel.INFO, message, e));
    }

    public void debug(String message) {
        this.debug(message, null);
    }

    /**
     * Reports the stored level only; the severe, warning, info and debug methods append entries
     * without consulting it.
     */
    public LogLevel getLogLevel() {
        return this.level;
    }

    public void debug(String message, Throwable e) {
        this.log.add(newEntry(LogLevel.DEBUG, message, e));
    }

    @Override
    public void severe(LogType target, String message) {
        this.severe(message, null);
    }

    @Override
    public void severe(LogType target, String message, Throwable e) {
        this.severe(message, e);
    }

    @Override
    public void warning(LogType target, String message) {
        this.warning(message, null);
    }

    @Override
    public void warning(LogType target, String message, Throwable e) {
        this.warning(message, e);
    }

    @Override
    public void info(LogType target, String message) {
        this.info(message, null);
    }

    @Override
    public void info(LogType target, String message, Throwable e) {
        this.info(message, e);
    }

    @Override
    public void debug(LogType target, String message) {
        this.debug(message, null);
    }

    @Override
    public void debug(LogType target, String message, Throwable e) {
        this.debug(message, e);
    }

    public void closeLogFile() {

    }

    /**
     * Returns the internal list itself, so callers see entries added later, and any change they
     * make to it affects the logger.
     */
    public List<Entry> getEntries() {
        return log;
    }

    public void setChangeLog(DatabaseChangeLog changeLog) {
        this.currentChangeLog = changeLog;
    }

    public void setChangeSet(ChangeSet changeSet) {
        this.currentChangeSet = changeSet;
    }

    /**
     * Holds one log call; every field is set in the constructor and read back through getters.
     */
    static class Entry {
        private Throwable throwable;

        public Throwable getThrowable() {
            return throwable;
        }

        public LogLevel getLevel() {
            return level;
        }

        public Date getDatetime() {
            return datetime;
        }

        public String getMessage() {
            return message;
        }

        public String getChangeLogName() {
            return changeLogName;
        }

        public String getChangeSetId() {
            return changeSetId;
        }

        private LogLevel level;
        private Date datetime;
        String message;
        private String changeLogName;
        private String changeSetId;

        public Entry(LogLevel level, Date date, String changeLogName, String changeSetId, String message,
                Throwable t) {
            this.level = level;
            this.datetime = date;
            this.changeLogName = changeLogName;
            this.changeSetId = changeSetId;
            this.message = message;
            this.throwable = t;
        }
    }
}
