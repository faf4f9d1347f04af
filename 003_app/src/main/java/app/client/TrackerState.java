/*
 * Immutable snapshot of a script's tracker panel, built from a tracker's own snapshot or from the
 * attributes of a tracker action, and flattened into label and value rows for display. Titles,
 * labels and values are trimmed, nulls become empty, and entries are copied so later changes to
 * the source list don't show through.
 */
package app.client;

import com.raldanor.api.ScriptTracker;
import com.raldanor.core.BotAction;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Immutable tracker data published by a script. */
public record TrackerState(boolean enabled, String title, List<TrackerEntry> entries, long updatedMillis) {
    public TrackerState {
        title = title == null ? "" : title.trim();
        // List.copyOf also throws on a null element, so a list containing null fails here.
        entries = List.copyOf(entries == null ? List.of() : entries);
    }
    public static TrackerState disabled() {
        return new TrackerState(false, "", List.of(), Instant.now().toEpochMilli());
    }
    /**
     * A null or disabled snapshot gives the disabled state; otherwise each entry is mapped to a
     * TrackerEntry and stamped with the current time.
     */
    public static TrackerState fromSnapshot(ScriptTracker.Snapshot snapshot) {
        if (snapshot == null || !snapshot.enabled()) return disabled();
        return new TrackerState(
            true,
            snapshot.title(),
            snapshot.entries().stream()
                .map(entry -> new TrackerEntry(entry.label(), entry.value()))
                .toList(),
            Instant.now().toEpochMilli()
        );
    }
    /**
     * Reads enabled (default true), title (default the trimmed target), count, and label.N with
     * value.N for N from 0 to count minus 1. Example: count 2 with label.0 Kills, value.0 12 and a
     * blank label.1 yields one row.
     */
    public static TrackerState fromAction(BotAction action) {
        Map<String, String> values = action.attributes();
        boolean enabled = booleanAttribute(values, "enabled", true);
        String target = action.target() == null ? "" : action.target().trim();
        // These target words force a disabled state whatever the enabled attribute says.
        if (target.equalsIgnoreCase("off") || target.equalsIgnoreCase("clear") || target.equalsIgnoreCase("none")) {
            enabled = false;
        }
        String title = values.getOrDefault("title", target);
        // A missing or non-numeric count gives zero rows, and a negative count also skips the
        // loop.
        int count = intAttribute(values, "count", 0);
        List<TrackerEntry> rows = new ArrayList<>();
        for (int index = 0; index < count; index++) {
            String label = values.getOrDefault("label." + index, "").trim();
            String value = values.getOrDefault("value." + index, "").trim();
            if (!label.isBlank()) rows.add(new TrackerEntry(label, value));
        }
        return new TrackerState(enabled, title, rows, Instant.now().toEpochMilli());
    }
    /**
     * Builds a new array on each call, one label and value pair per entry.
     */
    public String[][] rows() {
        String[][] result = new String[entries.size()][2];
        for (int index = 0; index < entries.size(); index++) {
            TrackerEntry entry = entries.get(index);
            result[index][0] = entry.label();
            result[index][1] = entry.value();
        }
        return result;
    }
    /**
     * Boolean.parseBoolean is true only for true in any letter case; any other present text means
     * false.
     */
    private static boolean booleanAttribute(Map<String, String> values, String key, boolean fallback) {
        String value = values.get(key);
        return value == null ? fallback : Boolean.parseBoolean(value);
    }
    private static int intAttribute(Map<String, String> values, String key, int fallback) {
        String value = values.get(key);
        if (value == null) return fallback;
        try { return Integer.parseInt(value); } catch (NumberFormatException exception) { return fallback; }
    }

    public record TrackerEntry(String label, String value) {
        public TrackerEntry {
            label = label == null ? "" : label.trim();
            value = value == null ? "" : value.trim();
        }
    }
}
