package com.raldanor.core.scripts;

import com.raldanor.api.BotScript;
import com.raldanor.auth.ScriptClient;

/** Remote script instance paired with its runtime handle. */
public record LoadedRemoteScript(BotScript script, ScriptRuntimeResource runtime) {
    /**
     * If the runtime does not implement ScriptRuntimeResource, the cast throws ClassCastException.
     */
    public LoadedRemoteScript(BotScript script, ScriptClient.RemoteRuntime runtime) {
        // the cast selects the canonical constructor
        this(script, (ScriptRuntimeResource) runtime);
    }
}
