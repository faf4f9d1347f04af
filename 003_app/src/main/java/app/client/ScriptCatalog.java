package app.client;

import com.raldanor.api.BotScript;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Supplier;

/** Lists the built-in development script when not running from a JAR and development scripts are enabled. */
public final class ScriptCatalog {

    public static List<ScriptDescriptor> discover() {
        List<ScriptDescriptor> scripts = new ArrayList<>();

        // Boolean.getBoolean reads a JVM system property, so this branch runs only outside a JAR
        // and only when the property is set to true.
        if (JarFingerprint.locateJar().isEmpty()
                && Boolean.getBoolean("raldanor.developmentScripts")) {
            // The instance built here is only read for its manifest, defaults and configuration;
            // each real run asks the same factory through create() for the script it runs.
            Supplier<BotScript> factory = ApiSmokeScript::new;
            BotScript script = factory.get();
            scripts.add(new ScriptDescriptor(
                    script.resolvedManifest(),
                    script.resolvedDefaultConfig(),
                    script.resolvedConfiguration(),
                    factory
            ));
        }

        // Sorts by manifest name and returns an immutable copy; an empty or single-entry list
        // comes back unchanged in order.
        scripts.sort(Comparator.comparing(script -> script.manifest().name()));
        return List.copyOf(scripts);
    }
}
