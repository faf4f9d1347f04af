/*
 * Holds a request count and a total time as longs, both 0 at first; the setters replace rather
 * than add and return this.
 */
package com.torrotro.impact.api;

public class PerformaceStats {
    private long requests;
    private long totalTime;

    public long getRequests() {
        return requests;
    }

    public PerformaceStats setRequests(long requests) {
        this.requests = requests;
        return this;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public PerformaceStats setTotalTime(long totalTime) {
        this.totalTime = totalTime;
        return this;
    }
}
