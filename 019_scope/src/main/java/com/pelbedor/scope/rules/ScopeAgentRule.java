package com.pelbedor.scope.rules;

import java.lang.instrument.Instrumentation;

public interface ScopeAgentRule {
    /**
     * Installs the rule's transformers on the JVM.
     */
    void install(Instrumentation instrumentation);
}
