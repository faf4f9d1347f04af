/*
 * Holds key/value pairs under a random UUID id fixed at construction; every read, write and
 * toString locks this instance, so threads sharing it see each other's writes, and get of an
 * absent key returns null.
 */
package com.pelbedor.scope.context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Key/value map shared by every thread that carries the same context.
 */
public class SharedContextMap {
    private final String id = UUID.randomUUID().toString();
    private final Map<String, Object> values = new HashMap<>();

    public String getId() {
        return id;
    }

    public synchronized Object get(String key) {
        return values.get(key);
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
    }

    @Override
    public synchronized String toString() {
        return "SharedContextMap{id=" + id + ", values=" + values + "}";
    }
}
