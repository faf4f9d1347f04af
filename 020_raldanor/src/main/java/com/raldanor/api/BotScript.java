/*
 * Only manifest and onLoop are abstract; every other hook does nothing or returns a default: an
 * empty config map, empty configuration and the shared disabled tracker. The resolved methods
 * return manifest(), defaultConfig() and configuration() unchanged, giving implementers a second
 * override point layered on the base getters.
 */
package com.raldanor.api;

import java.util.Map;

/**
 * A bot script driven by the script runner: started, looped, paused, resumed and stopped.
 */
public interface BotScript {
    ScriptManifest manifest();

    default Map<String, String> defaultConfig() {
        return Map.of();
    }

    default ScriptConfiguration configuration() {
        return ScriptConfiguration.empty();
    }

    default void onStart(ScriptContext context) throws Exception {
    }

    /**
     * Each pass returns its ScriptLoopResult, which sets the timing of the next pass.
     */
    ScriptLoopResult onLoop(ScriptContext context) throws Exception;

    default void onPause(ScriptContext context) throws Exception {
    }

    default void onResume(ScriptContext context) throws Exception {
    }

    default void onStop(ScriptContext context) throws Exception {
    }

    default void onChatMessage(ChatMessageEvent message) {
    }

    default ScriptTracker tracker() {
        return ScriptTracker.disabled();
    }

    default ScriptManifest resolvedManifest() {
        return manifest();
    }

    default Map<String, String> resolvedDefaultConfig() {
        return defaultConfig();
    }

    default ScriptConfiguration resolvedConfiguration() {
        return configuration();
    }
}
