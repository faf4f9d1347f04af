/*
 * Agent rule adding entry advice to register, close, write and deregister on subtypes of Netty's
 * Channel.Unsafe when that type loads. Register stamps the channel with the current active session
 * id as an attribute. Write copies that attribute back into the current context's shared map, as
 * the read rule does; close clears the copied id from the map; deregister only logs. Each advice
 * first looks up the active session, which also records null or mismatch statistics. It then
 * reaches Netty through reflection, catching and logging any Throwable so the intercepted method
 * proceeds.
 */
package com.pelbedor.scope.coverage.session.distributed.instrumentation;

import com.pelbedor.scope.context.ImmutableContext;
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

public class NettyChannelUnsafeDistributedContextScopeRule extends AbstractScopeCoverageAgentRule {

    /**
     * Public so advice code inlined into Netty classes can reach it.
     */
    public static final ScopeLogger LOGGER = ScopeLoggerResolver.INSTANCE.get();

    @Override
    protected Iterable<? extends AgentBuilder> transformers() {
        // Binary name of the nested Unsafe interface; a null result leaves the rule without
        // transformers.
        Class<?> instrumentedClass = lookUp("io.netty.channel.Channel$Unsafe");
        if (instrumentedClass != null) {
            // One builder chains four matcher and transform pairs; methods are matched by name
            // alone, so every overload with that name gets the advice.
            return Collections.singleton(
                    newAgentBuilder().type(ElementMatchers.isSubTypeOf(instrumentedClass)).transform(new ScopeAgentAdvicedTransformer(ChannelRegisterAdvice.class, ElementMatchers.named("register")))
                            .type(ElementMatchers.isSubTypeOf(instrumentedClass)).transform(new ScopeAgentAdvicedTransformer(ChannelCloseAdvice.class, ElementMatchers.named("close")))
                            .type(ElementMatchers.isSubTypeOf(instrumentedClass)).transform(new ScopeAgentAdvicedTransformer(ChannelWriteAdvice.class, ElementMatchers.named("write")))
                            .type(ElementMatchers.isSubTypeOf(instrumentedClass)).transform(new ScopeAgentAdvicedTransformer(ChannelDeregisterAdvice.class, ElementMatchers.named("deregister")))
            );
        }
        return emptyCollection();
    }

    public static class ChannelRegisterAdvice {
        @Advice.OnMethodEnter
        public static void enter(
                @Advice.AllArguments Object[] args
        ) {
            CoverageSession activeSession = DistributedContextCoverageSessionUtils.getActiveSessionTLS(ImmutableContext.current());

            try {
                // Unsafe.register takes the event loop and then the promise, so the promise is the
                // second argument, and the channel is reached through it.
                Object channelPromiseObj = args[1];
                Object channelObj = MethodUtils.invokeMethod(channelPromiseObj, "channel");
                Object channelIdObj = MethodUtils.invokeMethod(channelObj, "id");
                LOGGER.trace("--- NIO CHANNEL [REGISTER]: " +
                        "ChannelId: [" + channelIdObj + "] " +
                        "ActiveSession: [" + (activeSession != null ? activeSession.getSessionId() : null) + "].  " + Thread.currentThread());
                // With no active session the attribute is left as it was, so a channel keeps any
                // id stamped by an earlier registration.
                if (activeSession != null) {
                    Class<?> attributeKeyClass = Class.forName("io.netty.util.AttributeKey");
                    Object attributeKeyObj = MethodUtils.invokeStaticMethod(attributeKeyClass, "valueOf", "coverage-session-active-on-registration");
                    Object attributeChannelObj = MethodUtils.invokeMethod(channelObj, "attr", attributeKeyObj);
                    // The value is wrapped in an array to pass it as the single varargs argument
                    // of set.
                    MethodUtils.invokeMethod(attributeChannelObj, "set", new Object[]{activeSession.getSessionId()});
                }
            } catch (Throwable e) {
                LOGGER.error("--- NIO CHANNEL [REGISTER] Throwable: " + e);
            }
        }
    }

    /**
     * Deregister changes no state: it only logs the channel and the active session, taking the
     * promise from the first argument.
     */
    public static class ChannelDeregisterAdvice {
        @Advice.OnMethodEnter
        public static void enter(
                @Advice.AllArguments Object[] args
        ) {
            CoverageSession activeSession = DistributedContextCoverageSessionUtils.getActiveSessionTLS(ImmutableContext.current());
            try {
                Object channelPromiseObj = args[0];
                Object channelObj = MethodUtils.invokeMethod(channelPromiseObj, "channel");
                Object channelIdObj = MethodUtils.invokeMethod(channelObj, "id");
                LOGGER.trace("--- NIO CHANNEL [DEREGISTER]: " +
                        "ChannelId: [" + channelIdObj + "] " +
                        "ActiveSession: [" + (activeSession != null ? activeSession.getSessionId() : null) + "].  " + Thread.currentThread());
            } catch (Throwable e) {
                LOGGER.error("--- NIO CHANNEL [DEREGISTER] Throwable: " + e);
            }
        }
    }


    public static class ChannelWriteAdvice {
        @Advice.OnMethodEnter
        public static void enter(
                @Advice.AllArguments Object[] args
        ) {
            CoverageSession activeSession = DistributedContextCoverageSessionUtils.getActiveSessionTLS(ImmutableContext.current());

            try {
                // Unsafe.write takes the message and then the promise, hence index 1.
                Object channelPromiseObj = args[1];
                Object channelObj = MethodUtils.invokeMethod(channelPromiseObj, "channel");
                Object channelIdObj = MethodUtils.invokeMethod(channelObj, "id");
                Class<?> attributeKeyClass = Class.forName("io.netty.util.AttributeKey");
                Object attributeKeyObj = MethodUtils.invokeStaticMethod(attributeKeyClass, "valueOf", "coverage-session-active-on-registration");
                Object attributeChannelObj = MethodUtils.invokeMethod(channelObj, "attr", attributeKeyObj);
                String sessionIdOnRegistration = (String) MethodUtils.invokeMethod(attributeChannelObj, "get");
                // Overwrites the map entry even when the attribute is null, so a write on an
                // unstamped channel clears any id left earlier in this context's map.
                DistributedContextCoverageSessionUtils.setSessionIdOnChannelRegistration(ImmutableContext.current(), sessionIdOnRegistration);
                LOGGER.trace("--- NIO CHANNEL [WRITE]: " +
                        "ChannelId: [" + channelIdObj + "] " +
                        "ActiveSession: [" + (activeSession != null ? activeSession.getSessionId() : null) + "]. " +
                        "ActiveSession on Registration [" + sessionIdOnRegistration + "].  " +
                        Thread.currentThread());
            } catch (Throwable e) {
                LOGGER.error("--- NIO CHANNEL [WRITE]: Throwable: " + e);
            }
        }
    }

    public static class ChannelCloseAdvice {
        @Advice.OnMethodEnter
        public static void enter(
                @Advice.AllArguments Object[] args
        ) {
            // Looked up before the clear below, so statistics here still compare against the id
            // held before the close.
            CoverageSession activeSession = DistributedContextCoverageSessionUtils.getActiveSessionTLS(ImmutableContext.current());
            try {
                // Unsafe.close takes the promise as its only argument.
                Object channelPromiseObj = args[0];
                Object channelObj = MethodUtils.invokeMethod(channelPromiseObj, "channel");
                Object channelIdObj = MethodUtils.invokeMethod(channelObj, "id");
                // Only the map entry is cleared; the attribute on the channel itself is not
                // touched.
                DistributedContextCoverageSessionUtils.cleanSessionIdOnChannelClose(ImmutableContext.current());
                LOGGER.trace("--- NIO CHANNEL [CLOSE]: " +
                        "ChannelId: [" + channelIdObj + "] " +
                        "ActiveSession: [" + (activeSession != null ? activeSession.getSessionId() : null) + "].  " + Thread.currentThread());
            } catch (Throwable e) {
                LOGGER.error("--- NIO CHANNEL [CLOSE]: Throwable: " + e);
            }
        }
    }
}
