package com.pelbedor.scope.rules;

import io.grpc.Metadata;
import java.util.LinkedHashMap;
import java.util.Map;

public enum GrpcHeadersExtractor {
    INSTANCE;

    /**
     * The text headers of the metadata by name; binary headers are left out.
     */
    public Map<String, String> extractHeaders(Metadata headers) {
        Map<String, String> result = new LinkedHashMap<>();
        if (headers == null) {
            return result;
        }
        for (String key : headers.keys()) {
            if (!key.endsWith(Metadata.BINARY_HEADER_SUFFIX)) {
                result.put(key, headers.get(Metadata.Key.of(key, Metadata.ASCII_STRING_MARSHALLER)));
            }
        }
        return result;
    }
}
