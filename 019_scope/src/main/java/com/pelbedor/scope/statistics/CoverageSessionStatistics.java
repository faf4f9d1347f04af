/*
 * Counts the coverage payloads registered on one session, both in total and by the reporting
 * thread's id. Its methods are synchronized, so threads can register concurrently.
 */
package com.pelbedor.scope.statistics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Payloads counted for one coverage session, per thread that reported them.
 */
class CoverageSessionStatistics {
    private final String sessionId;
    private final String startThread;
    private final Map<String, Integer> payloadsPerThread = new LinkedHashMap<>();
    private int registeredCoverageOnSession;

    CoverageSessionStatistics(String sessionId, String startThread) {
        this.sessionId = sessionId;
        this.startThread = startThread;
    }

    synchronized void registerCoverageOnSession(String threadUniqueId) {
        registeredCoverageOnSession++;
        // A thread's first report stores 1 and each later one adds 1, so three reports from one
        // thread give 3 for that thread and raise the total by 3.
        payloadsPerThread.merge(threadUniqueId, 1, Integer::sum);
    }

    String getSessionId() {
        return sessionId;
    }

    synchronized int getRegisteredCoverageOnSession() {
        return registeredCoverageOnSession;
    }

    synchronized Collection<String> getThreadsDescriptions() {
        List<String> descriptions = new ArrayList<>();
        // The starting thread comes first, then one line for each reporting thread in the order of
        // its first report, such as "main-1: 2 payloads".
        descriptions.add(startThread + " (started)");
        for (Map.Entry<String, Integer> entry : payloadsPerThread.entrySet()) {
            descriptions.add(entry.getKey() + ": " + entry.getValue() + " payloads");
        }
        return descriptions;
    }
}
