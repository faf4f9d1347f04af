package com.raldanor.api;

/**
 * When the next loop pass runs: after a script-chosen delay, or after the configured loopMillis.
 */
public record ScriptLoopResult(long delayMillis, boolean usesConfiguredDelay) {
    public ScriptLoopResult {
        delayMillis = Math.max(0L, delayMillis);
    }

    public static ScriptLoopResult afterMillis(long delayMillis) {
        return new ScriptLoopResult(delayMillis, false);
    }
}
