/*
 * Describes one selectable script: its manifest, an immutable copy of its default settings, its
 * configuration and a factory that supplies the script for each run. Local descriptors pass no
 * remote reference, which makes isRemote false. A descriptor whose factory is null refuses
 * create() until a factory is present.
 */
package app.client;

import com.raldanor.api.BotScript;
import com.raldanor.api.ScriptConfiguration;
import com.raldanor.api.ScriptManifest;
import com.raldanor.core.scripts.RemoteScriptReference;

import java.util.Map;
import java.util.function.Supplier;

/**
 * Script metadata with its default config and factory; remote scripts also carry their remote source.
 */
public record ScriptDescriptor(
        ScriptManifest manifest,
        Map<String, String> defaultConfig,
        ScriptConfiguration configuration,
        Supplier<BotScript> factory,
        RemoteScriptReference remote
) {
    /**
     * Shorthand for a local script with an empty configuration and no remote reference.
     */
    public ScriptDescriptor(
            ScriptManifest manifest,
            Map<String, String> defaultConfig,
            Supplier<BotScript> factory
    ) {
        this(
                manifest,
                defaultConfig,
                ScriptConfiguration.empty(),
                factory,
                null
        );
    }

    /**
     * Shorthand for a local script with an explicit configuration and no remote reference.
     */
    public ScriptDescriptor(
            ScriptManifest manifest,
            Map<String, String> defaultConfig,
            ScriptConfiguration configuration,
            Supplier<BotScript> factory
    ) {
        this(manifest, defaultConfig, configuration, factory, null);
    }

    public ScriptDescriptor(
            ScriptManifest manifest,
            Map<String, String> defaultConfig,
            ScriptConfiguration configuration,
            Supplier<BotScript> factory,
            RemoteScriptReference remote
    ) {
        // Map.copyOf throws on a null map or any null key or value, so defaultConfig must be fully
        // non-null; later edits to the caller's map don't reach this record.
        Map<String, String> copiedDefaults = Map.copyOf(defaultConfig);
        // A null configuration becomes the empty one, so callers never need to check the accessor
        // for null.
        ScriptConfiguration nextConfiguration =
                configuration == null ? ScriptConfiguration.empty() : configuration;
        this.manifest = manifest;
        this.defaultConfig = copiedDefaults;
        this.configuration = nextConfiguration;
        this.factory = factory;
        this.remote = remote;
    }

    /**
     * Delegates to the factory on each call; a null factory is refused with an exception instead
     * of failing later.
     */
    public BotScript create() {
        if (factory == null) {
            throw new IllegalStateException("Remote script must be downloaded before creation");
        }
        return factory.get();
    }

    public boolean isRemote() {
        return remote != null;
    }
}
