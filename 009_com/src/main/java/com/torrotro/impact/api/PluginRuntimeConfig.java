/*
 * Serializable runtime settings holding a thread count.
 */
package com.torrotro.impact.api;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Unknown JSON properties are skipped on read instead of failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PluginRuntimeConfig implements Serializable {
    /**
     * Stays -1 when the input omits threadsNumber.
     */
    private int threadsNumber = -1;

    public PluginRuntimeConfig() {
    }

    public int getThreadsNumber() {
        return threadsNumber;
    }

    public PluginRuntimeConfig setThreadsNumber(int threadsNumber) {
        this.threadsNumber = threadsNumber;
        return this;
    }
}
