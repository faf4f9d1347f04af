/*
 * Checks ScriptConfigStore in a JUnit temporary directory. Loading a definition returns its
 * defaults while no file exists. Saving writes one properties file named from the script id, and a
 * later load lays the saved values over the defaults. The second test shows that each save
 * replaces the whole file instead of merging with what was stored before.
 */
package com.raldanor.core.scripts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.raldanor.api.BotScript;
import com.raldanor.api.ScriptContext;
import com.raldanor.api.ScriptLoopResult;
import com.raldanor.api.ScriptManifest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScriptConfigStoreTest {

    @TempDir
    Path directory;

    /**
     * Every definition built here carries the same two defaults, loopMillis=600 and tree=oak,
     * which the assertions expect back.
     */
    private static ScriptDefinition definition(String id) {
        return new ScriptDefinition(
                new ScriptManifest(id, "Woodcutter", "", Set.of("RSPS_317")),
                Map.of("loopMillis", "600", "tree", "oak"),
                () -> new IdleScript(id));
    }

    private record IdleScript(String id) implements BotScript {
        @Override
        public ScriptManifest manifest() {
            return new ScriptManifest(id, "Woodcutter", "", Set.of("RSPS_317"));
        }

        @Override
        public ScriptLoopResult onLoop(ScriptContext context) {
            return ScriptLoopResult.afterMillis(600);
        }
    }

    @Test
    void savedValuesComeBackOverTheDefaults() throws Exception {
        ScriptConfigStore store = new ScriptConfigStore(directory.resolve("configs"));
        // The id holds a space and a slash, and the expected name My_Script_2.properties shows
        // that both become underscores, so the file lands directly in the configs folder.
        ScriptDefinition definition = definition("My Script/2");

        // Nothing stored yet: the defaults come back.
        assertEquals(Map.of("loopMillis", "600", "tree", "oak"), store.load(definition));

        Map<String, String> values = new LinkedHashMap<>();
        values.put("tree", "willow");
        values.put("extra", "yes");
        // save returns the path it wrote, and the next two assertions tie that path both to the
        // naming rule and to pathFor.
        Path saved = store.save(definition, values);

        assertEquals(directory.resolve("configs").resolve("My_Script_2.properties"), saved);
        assertEquals(saved, store.pathFor(definition));
        Map<String, String> loaded = store.load(definition);
        // tree is overridden to willow, loopMillis keeps its default because the saved map left it
        // out, and extra is added although no default names it.
        assertEquals(Map.of("loopMillis", "600", "tree", "willow", "extra", "yes"), loaded);
        // Default keys come first, keys found only in the file follow.
        assertEquals("extra", List.copyOf(loaded.keySet()).get(2));
    }

    @Test
    void saveRewritesTheWholeFile() throws Exception {
        ScriptConfigStore store = new ScriptConfigStore(directory);
        ScriptDefinition definition = definition("woodcutter");
        store.save(definition, Map.of("extra", "yes"));
        // The second save omits extra, and the file check below shows it is gone, so earlier saved
        // keys do not survive a later save.
        store.save(definition, Map.of("tree", "yew"));

        Map<String, String> loaded = store.load(definition);
        assertEquals(Map.of("loopMillis", "600", "tree", "yew"), loaded);
        assertFalse(Files.readString(store.pathFor(definition)).contains("extra"));
    }
}
