/*
 * Agent rule that, when Netty's Channel class can be loaded, adds entry advice to every method
 * named read on its subtypes. The advice reads the session id stored on the channel under the
 * attribute key coverage-session-active-on-registration, which the register advice of the Unsafe
 * rule writes. It copies that id into the current context's shared map, where getActiveSessionTLS
 * compares it with the active session. All Netty calls go through reflection, and any Throwable is
 * logged and swallowed so the read itself still runs.
 */
package com.pelbedor.scope.coverage.session.distributed.instrumentation;

import com.pelbedor.scope.context.ImmutableContext;
import com.pelbedor.scope.context.SharedContextMapUtils;
import com.pelbedor.scope.coverage.CoverageSession;
import com.pelbedor.scope.coverage.rules.AbstractScopeCoverageAgentRule;
import com.pelbedor.scope.coverage.session.distributed.DistributedContextCoverageSessionUtils;
import com.pelbedor.scope.logger.ScopeLogger;
import com.pelbedor.scope.logger.ScopeLoggerResolver;
import com.pelbedor.scope.rules.transformer.ScopeAgentAdvicedTransformer;

import java.util.Collections;

import net.bytebuddy.agent.builder.AgentBuilder;
import net.bytebuddy.asm.Advice;
import net.bytebuddy.matcher.ElementMatchers;

import org.apache.commons.lang3.reflect.MethodUtils;

public class NettyChannelDistributedContextScopeRule extends AbstractScopeCoverageAgentRule {

    /**
     * Public because advice code is inlined into Netty classes, which must be able to reach this
     * logger.
     */
    public static final ScopeLogger LOGGER = ScopeLoggerResolver.INSTANCE.get();

    @Override
    protected Iterable<? extends AgentBuilder> transformers() {
        // lookUp yields null when Netty is absent, and the rule then contributes no transformer.
        Class<?> instrumentedClass = lookUp("io.netty.channel.Channel");
        if (instrumentedClass != null) {
            return Collections.singleton(
                    newAgentBuilder().type(ElementMatchers.isSubTypeOf(instrumentedClass)).transform(new ScopeAgentAdvicedTransformer(ChannelReadAdvice.class, ElementMatchers.named("read"))));
        }
        return emptyCollection();
    }

    public static class ChannelReadAdvice {
        @Advice.OnMethodEnter
        public static void enter(@Advice.This Object channelObj) {
            SharedContextMapUtils.getSharedContextMap(ImmutableContext.current());
            // Looked up before the channel id is copied, so any mismatch statistics compare
            // against the id left by an earlier read or write.
            CoverageSession activeSession = DistributedContextCoverageSessionUtils.getActiveSessionTLS(ImmutableContext.current());

            try {
                Object channelIdObj = MethodUtils.invokeMethod(channelObj, "id");
                Class<?> attributeKeyClass = Class.forName("io.netty.util.AttributeKey");
                // Uses the same key name as the register advice, so get returns the id it set, or
                // null if none was set.
                Object attributeKeyObj = MethodUtils.invokeStaticMethod(attributeKeyClass, "valueOf", "coverage-session-active-on-registration");
                Object attributeChannelObj = MethodUtils.invokeMethod(channelObj, "attr", attributeKeyObj);
                String sessionIdOnRegistration = (String) MethodUtils.invokeMethod(attributeChannelObj, "get");
                // Even a null id overwrites the map entry, clearing any id left earlier in this
                // context.
                DistributedContextCoverageSessionUtils.setSessionIdOnChannelRegistration(ImmutableContext.current(), sessionIdOnRegistration);
                LOGGER.trace("--- NIO CHANNEL [READ]: " +
                        "ChannelId: [" + channelIdObj + "] " +
                        "ActiveSession: [" + (activeSession != null ? activeSession.getSessionId() : null) + "]. " +
                        "ActiveSession on Registration [" + sessionIdOnRegistration + "].  " +
                        Thread.currentThread());
            } catch (Throwable e) {
                LOGGER.error("--- NIO CHANNEL [READ] Throwable: " + e);
            }
        }
    }
}
