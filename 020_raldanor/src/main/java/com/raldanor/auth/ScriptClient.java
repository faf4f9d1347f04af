package com.raldanor.auth;

/**
 * Client side of remote scripts.
 */
public final class ScriptClient {
    private ScriptClient() {
    }

    /**
     * The runtime handle of a downloaded remote script; it is polled while the script runs and
     * closed when the script ends.
     */
    public interface RemoteRuntime extends app.client.RemoteRuntime {
    }
}
