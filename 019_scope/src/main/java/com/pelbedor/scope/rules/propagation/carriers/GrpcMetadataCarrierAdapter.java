/*
 * Reading takes a snapshot of the wrapped metadata's text headers into an ordered map and iterates
 * over that snapshot, while writing adds an ASCII header directly to the wrapped metadata.
 */
package com.pelbedor.scope.rules.propagation.carriers;

import io.grpc.Metadata;
import io.opentracing.propagation.TextMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * gRPC metadata as an OpenTracing text-map carrier; binary headers are left out.
 */
public class GrpcMetadataCarrierAdapter implements TextMap {
    private final Metadata metadata;

    public GrpcMetadataCarrierAdapter(Metadata metadata) {
        this.metadata = metadata;
    }

    @Override
    public Iterator<Map.Entry<String, String>> iterator() {
        Map<String, String> entries = new LinkedHashMap<>();
        for (String key : metadata.keys()) {
            // Keys ending in the binary suffix are skipped because gRPC refuses to build an
            // ASCII-marshalled key for them.
            if (!key.endsWith(Metadata.BINARY_HEADER_SUFFIX)) {
                entries.put(key, metadata.get(Metadata.Key.of(key, Metadata.ASCII_STRING_MARSHALLER)));
            }
        }
        return entries.entrySet().iterator();
    }

    @Override
    public void put(String key, String value) {
        metadata.put(Metadata.Key.of(key, Metadata.ASCII_STRING_MARSHALLER), value);
    }
}
