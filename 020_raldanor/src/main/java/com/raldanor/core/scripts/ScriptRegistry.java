package com.raldanor.core.scripts;

import com.raldanor.api.BotScript;
import com.raldanor.auth.ClientIntegrity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Supplier;

/**
 * Lists the built-in scripts.
 *
 * <p>The API smoke test is listed only when the client integrity check reports
 * nothing and the {@code raldanor.developmentScripts} system property is set.
 */
public final class ScriptRegistry {
    public static List<ScriptDefinition> definitions() {
        List<ScriptDefinition> scripts = new ArrayList<>();

        // Boolean.getBoolean is true only when the property equals "true", ignoring case.
        if (ClientIntegrity.issues().isEmpty()
            && Boolean.getBoolean("raldanor.developmentScripts")) {
            Supplier<BotScript> factory = ApiSmokeTestScript::new;
            // This instance is made only to read its manifest and defaults. Runs get new instances
            // from the factory.
            BotScript sample = factory.get();
            scripts.add(new ScriptDefinition(
                sample.manifest(),
                sample.defaultConfig(),
                factory
            ));
        }

        // Sorted by display name, and the returned list is unmodifiable.
        scripts.sort(Comparator.comparing(definition -> definition.manifest().name()));
        return List.copyOf(scripts);
    }
}
