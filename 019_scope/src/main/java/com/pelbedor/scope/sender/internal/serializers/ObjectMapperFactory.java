/*
 * Creates a new Jackson mapper on each call, and that mapper leaves null properties out of the
 * JSON it writes.
 */
package com.pelbedor.scope.sender.internal.serializers;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;

public final class ObjectMapperFactory {
    private ObjectMapperFactory() {
    }

    public static ObjectMapper newConfiguredObjectMapper() {
        return new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL);
    }
}
