/*
 * Tags a span with a value serialized to JSON, leaving null properties out; a value that cannot be
 * serialized is tagged with its string form instead.
 */
package com.pelbedor.scope.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.pelbedor.scope.sender.internal.serializers.ObjectMapperFactory;
import io.opentracing.Span;

public enum SpanUtils {
    INSTANCE;

    /**
     * Sets the object as a JSON string tag.
     */
    public void setTagObject(Span span, String key, Object value) {
        try {
            span.setTag(key, ObjectMapperFactory.newConfiguredObjectMapper().writeValueAsString(value));
        } catch (JsonProcessingException e) {
            span.setTag(key, String.valueOf(value));
        }
    }
}
