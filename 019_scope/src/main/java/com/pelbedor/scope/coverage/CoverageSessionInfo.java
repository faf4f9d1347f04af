package com.pelbedor.scope.coverage;

import java.util.ArrayList;
import java.util.List;

/**
 * The "internalName;line" payloads reported into one coverage session, in arrival order.
 */
public class CoverageSessionInfo {
    private final List<String> payloads = new ArrayList<String>();

    public synchronized void addPayload(String payload) {
        payloads.add(payload);
    }

    public synchronized List<String> getPayloads() {
        return new ArrayList<String>(payloads);
    }
}
