package com.pelbedor.scope.agent;

import net.bytebuddy.agent.ByteBuddyAgent;

/**
 * Installs the agent into the test JVM once, as -javaagent would.
 */
public final class AgentInstalled {
    private static boolean installed;

    private AgentInstalled() {
    }

    public static synchronized void ensure() {
        if (!installed) {
            ScopeAgent.install(ByteBuddyAgent.install());
            installed = true;
        }
    }
}
