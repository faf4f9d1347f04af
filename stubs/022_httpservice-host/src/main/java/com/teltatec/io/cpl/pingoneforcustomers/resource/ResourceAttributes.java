// Stand-in for the connector host's API (the host is not in the repo).
package com.teltatec.io.cpl.pingoneforcustomers.resource;

import java.util.HashMap;
import java.util.Map;

public class ResourceAttributes {
    private final Map<String, String> values = new HashMap<>();

    public String getValueOf(String key) {
        return values.get(key);
    }

    public void setValueOf(String key, String value) {
        values.put(key, value);
    }
}
