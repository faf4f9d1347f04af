/*
 * Pairs an on/off flag and a refresh interval with a function that builds a Snapshot from the
 * script context; snapshot simply applies that function on each call. disabled() hands out one
 * shared instance whose function returns null.
 */
package com.raldanor.api;

import java.util.List;
import java.util.function.Function;

/**
 * Statistics a script publishes to the dashboard, read every refreshMillis while it runs.
 */
public final class ScriptTracker {
    private static final ScriptTracker DISABLED = new ScriptTracker(false, 1000L, context -> null);

    private final boolean enabled;
    private final long refreshMillis;
    private final Function<ScriptContext, Snapshot> source;

    public ScriptTracker(boolean enabled, long refreshMillis, Function<ScriptContext, Snapshot> source) {
        this.enabled = enabled;
        // The interval is clamped to at least 100 ms, so 0 or 50 become 100 while 1000 stays 1000.
        this.refreshMillis = Math.max(100L, refreshMillis);
        this.source = source;
    }

    public static ScriptTracker disabled() {
        return DISABLED;
    }

    public boolean enabled() {
        return enabled;
    }

    public long refreshMillis() {
        return refreshMillis;
    }

    public Snapshot snapshot(ScriptContext context) {
        return source.apply(context);
    }

    public record Snapshot(boolean enabled, String title, List<Entry> entries) {
        /**
         * A null title becomes "" and entries are copied into an unmodifiable list, with null
         * becoming empty.
         */
        public Snapshot {
            title = title == null ? "" : title;
            entries = List.copyOf(entries == null ? List.of() : entries);
        }
    }

    public record Entry(String label, String value) {
    }
}
