package app.client;

import java.lang.management.ManagementFactory;
import java.util.List;
import java.util.Locale;

/**
 * Refuses to run with a Java agent, native agent or debugger attached to this JVM.
 */
public final class JvmAgentGuard {
    private JvmAgentGuard() {
    }

    public static void ensureNoInstrumentation() {
        List<String> agents = agents();
        if (!agents.isEmpty()) {
            throw new SecurityException("RaldaNor refuses to run with JVM instrumentation: " + String.join(", ", agents));
        }
    }

    /** The JVM arguments that load an agent or a debugger. */
    public static List<String> agents() {
        return ManagementFactory.getRuntimeMXBean().getInputArguments().stream()
            .filter(argument -> {
                String lower = argument.toLowerCase(Locale.ROOT);
                return lower.startsWith("-javaagent:") || lower.startsWith("-agentlib:")
                    || lower.startsWith("-agentpath:") || lower.startsWith("-xrunjdwp") || lower.startsWith("-xdebug");
            })
            .toList();
    }
}
