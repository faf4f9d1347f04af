package com.torrotro.agatha.logging;

/**
 * Timestamp of a JSON log entry: seconds and nanos since the epoch.
 */
class StackdriverTimestamp {
    private long seconds;
    private int nanos;

    StackdriverTimestamp(long seconds, int nanos) {
        this.seconds = seconds;
        this.nanos = nanos;
    }

    public long getSeconds() {
        return seconds;
    }

    public int getNanos() {
        return nanos;
    }
}
