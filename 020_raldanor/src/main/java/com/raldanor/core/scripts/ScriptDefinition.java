/*
 * Describes one available script through its manifest, default config and an instance factory,
 * plus an optional remote reference.
 */
package com.raldanor.core.scripts;

import com.raldanor.api.BotScript;
import com.raldanor.api.ScriptManifest;

import java.util.Map;
import java.util.function.Supplier;

public record ScriptDefinition(
    ScriptManifest manifest,
    Map<String, String> defaultConfig,
    Supplier<BotScript> supplier,
    RemoteScriptReference remoteReference
) {
    public ScriptDefinition(
        ScriptManifest manifest,
        Map<String, String> defaultConfig,
        Supplier<BotScript> supplier
    ) {
        this(manifest, defaultConfig, supplier, null);
    }

    /**
     * Map.copyOf makes the defaults immutable and throws NullPointerException on a null map, key
     * or value.
     */
    public ScriptDefinition {
        defaultConfig = Map.copyOf(defaultConfig);
    }

    public BotScript create() {
        // Without a supplier, creation fails here instead of returning null.
        if (supplier == null) {
            throw new IllegalStateException("Remote script must be downloaded before creation");
        }
        return supplier.get();
    }
}
