package com.pelbedor.scope;

import java.util.Map;

/**
 * A span of the agent's own tracer.
 */
public interface Span extends io.opentracing.Span {
    String getOperationName();

    Map<String, Object> getTags();
}
