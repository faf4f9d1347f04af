/*
 * A Byte Buddy transformer that, for each type an agent builder matches, weaves the given advice
 * class into the methods that the method matcher chooses.
 */
package com.pelbedor.scope.rules.transformer;

import java.security.ProtectionDomain;
import net.bytebuddy.agent.builder.AgentBuilder;
import net.bytebuddy.asm.Advice;
import net.bytebuddy.description.method.MethodDescription;
import net.bytebuddy.description.type.TypeDescription;
import net.bytebuddy.dynamic.DynamicType;
import net.bytebuddy.matcher.ElementMatcher;
import net.bytebuddy.utility.JavaModule;

/**
 * Applies an advice class to the methods of a matched type that the method matcher selects.
 */
public class ScopeAgentAdvicedTransformer implements AgentBuilder.Transformer {
    private final Class<?> adviceClass;
    private final ElementMatcher<? super MethodDescription> methodMatcher;

    public ScopeAgentAdvicedTransformer(Class<?> adviceClass, ElementMatcher<? super MethodDescription> methodMatcher) {
        this.adviceClass = adviceClass;
        this.methodMatcher = methodMatcher;
    }

    @Override
    public DynamicType.Builder<?> transform(DynamicType.Builder<?> builder, TypeDescription typeDescription,
                                            ClassLoader classLoader, JavaModule module, ProtectionDomain protectionDomain) {
        // The advice is inlined through a visitor, so the type keeps its members and only the
        // bytecode of the matched methods changes; the class loader, module and protection domain
        // are not used.
        return builder.visit(Advice.to(adviceClass).on(methodMatcher));
    }
}
