package com.torrotro.agatha.logging;

/**
 * Source file, line and function of a JSON log entry.
 */
class LogEntrySourceLocation {
    private String file;
    private long line;
    private String function;

    LogEntrySourceLocation(String file, long line, String function) {
        this.file = file;
        this.line = line;
        this.function = function;
    }

    public String getFile() {
        return file;
    }

    public long getLine() {
        return line;
    }

    public String getFunction() {
        return function;
    }
}
