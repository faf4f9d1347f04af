package com.raldanor.api.game;

import com.raldanor.api.ScriptContext;
import com.raldanor.core.ActionResult;
import com.raldanor.core.ActionType;
import com.raldanor.core.BotAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Tracker extends ApiModule {
    public Tracker(ScriptContext context) {
        super(context);
    }

    /**
     * The map's iteration order fixes the entry indices. A null map throws.
     */
    public ActionResult update(String scriptName, Map<String, ?> stats) {
        List<Entry> entries = new ArrayList<>();
        for (Map.Entry<String, ?> entry : stats.entrySet()) {
            entries.add(stat(entry.getKey(), entry.getValue()));
        }
        return update(scriptName, entries);
    }

    /**
     * List.of throws NullPointerException if any entry is null.
     */
    public ActionResult update(String scriptName, Entry... entries) {
        return update(scriptName, List.of(entries));
    }

    /**
     * Entries are flattened into indexed attributes. Two entries give count=2 plus label.0,
     * value.0, label.1 and value.1. scriptName is both the action label and the title.
     */
    public ActionResult update(String scriptName, List<Entry> entries) {
        var builder = BotAction.builder(ActionType.TRACKER, scriptName)
                .attribute("enabled", Boolean.TRUE)
                .attribute("title", scriptName)
                .attribute("count", entries.size());
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            builder.attribute("label." + i, entry.label());
            builder.attribute("value." + i, entry.value());
        }
        return context.submit(builder.build());
    }

    /**
     * Clearing sends enabled=false with the label "clear" and no entries.
     */
    public ActionResult clear() {
        return context.submit(BotAction.builder(ActionType.TRACKER, "clear")
                .attribute("enabled", Boolean.FALSE)
                .build());
    }

    /**
     * Null becomes "", and anything else goes through String.valueOf, so 3.5 becomes "3.5".
     */
    public static Entry stat(String label, Object value) {
        return new Entry(label, value == null ? "" : String.valueOf(value));
    }

    public record Entry(String label, String value) {
        /**
         * Null fields become "" and surrounding whitespace is trimmed.
         */
        public Entry {
            label = label == null ? "" : label.trim();
            value = value == null ? "" : value.trim();
        }
    }
}
