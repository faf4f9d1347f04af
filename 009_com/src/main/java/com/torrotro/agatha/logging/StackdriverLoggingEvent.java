package com.torrotro.agatha.logging;

/**
 * Holds a single log event as message, timestamp, thread, severity, source location and service
 * context. The package-private constructor sets all six fields at once, and each field can then be
 * read or replaced through its getter and setter. No field is checked or defaulted, so any of them
 * may be null.
 */
class StackdriverLoggingEvent {
    private String message;

    private StackdriverTimestamp timestamp;

    private String thread;

    /**
     * Severity is a plain string, and nothing here checks it against a set of levels.
     */
    private String severity;

    private LogEntrySourceLocation sourceLocation;

    private StackdriverServiceContext serviceContext;

    /**
     * The parameters put severity before thread, unlike the field order, so callers passing two
     * strings must keep this order.
     */
    StackdriverLoggingEvent(String message, StackdriverTimestamp timestamp, String severity, String thread, LogEntrySourceLocation sourceLocation, StackdriverServiceContext serviceContext) {
        this.message = message;
        this.timestamp = timestamp;
        this.thread = thread;
        this.severity = severity;
        this.sourceLocation = sourceLocation;
        this.serviceContext = serviceContext;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public StackdriverTimestamp getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(StackdriverTimestamp timestamp) {
        this.timestamp = timestamp;
    }

    public String getThread() {
        return thread;
    }

    public void setThread(String thread) {
        this.thread = thread;
    }

    public String getSeverity() {
        return severity;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public LogEntrySourceLocation getSourceLocation() {
        return sourceLocation;
    }

    public void setSourceLocation(LogEntrySourceLocation sourceLocation) {
        this.sourceLocation = sourceLocation;
    }

    public StackdriverServiceContext getServiceContext() {
        return serviceContext;
    }

    public void setServiceContext(StackdriverServiceContext serviceContext) {
        this.serviceContext = serviceContext;
    }

}
