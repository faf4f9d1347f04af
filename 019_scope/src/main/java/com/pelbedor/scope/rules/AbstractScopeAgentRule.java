/*
 * Base for agent rules: subclasses supply agent builders, and install puts each one on the JVM
 * instrumentation in turn. Helpers give a preconfigured builder, a class lookup through the system
 * loader that does not initialise the class, and an empty builder list for rules with nothing to
 * install.
 */
package com.pelbedor.scope.rules;

import java.lang.instrument.Instrumentation;
import java.util.Collections;
import net.bytebuddy.agent.builder.AgentBuilder;
import net.bytebuddy.matcher.ElementMatchers;

public abstract class AbstractScopeAgentRule implements ScopeAgentRule {

    protected abstract Iterable<? extends AgentBuilder> transformers();

    @Override
    public void install(Instrumentation instrumentation) {
        for (AgentBuilder agentBuilder : transformers()) {
            agentBuilder.installOn(instrumentation);
        }
    }

    /**
     * The class of that name as the application sees it, or null when it is not on its class path.
     */
    protected Class<?> lookUp(String className) {
        try {
            return Class.forName(className, false, ClassLoader.getSystemClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    protected AgentBuilder newAgentBuilder() {
        // Retransformation lets classes that are already loaded be rewritten, which requires their
        // class format to stay unchanged; classes in Byte Buddy's and the agent's own packages are
        // excluded from matching.
        return new AgentBuilder.Default()
                .disableClassFormatChanges()
                .with(AgentBuilder.RedefinitionStrategy.RETRANSFORMATION)
                .ignore(ElementMatchers.nameStartsWith("net.bytebuddy.")
                        .or(ElementMatchers.nameStartsWith("com.pelbedor.scope.")));
    }

    protected Iterable<? extends AgentBuilder> emptyCollection() {
        return Collections.emptyList();
    }
}
