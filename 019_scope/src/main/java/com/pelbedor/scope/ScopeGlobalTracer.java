package com.pelbedor.scope;

import io.opentracing.Tracer;
import io.opentracing.mock.MockTracer;

/**
 * The agent's tracer. Its span backend is not part of this build: spans are kept by OpenTracing's
 * mock tracer, where they can be read back.
 */
public final class ScopeGlobalTracer {
    private static final Tracer TRACER = new MockTracer();

    private ScopeGlobalTracer() {
    }

    public static Tracer get() {
        return TRACER;
    }
}
