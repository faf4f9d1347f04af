package com.raldanor.core.scripts;

import com.raldanor.api.BotScript;
import com.raldanor.auth.ScriptClient;

/** Remote script instance paired with its runtime handle. */
public record LoadedRemoteScript(BotScript script, ScriptRuntimeResource runtime) {
    /**
     * Every ScriptClient.RemoteRuntime is a ScriptRuntimeResource.
     */
    public LoadedRemoteScript(BotScript script, ScriptClient.RemoteRuntime runtime) {
        // the cast selects the canonical constructor
        this(script, (ScriptRuntimeResource) runtime);
    }
}
