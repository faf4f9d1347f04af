package com.pelbedor.scope;

/**
 * Context of a span of the agent's own tracer.
 */
public interface SpanContext extends io.opentracing.SpanContext {
    /**
     * The parent span id, or null for a root span.
     */
    String toParentSpanId();
}
