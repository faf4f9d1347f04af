/*
 * Feign error decoder that first tries to turn an error response body into an exception with the
 * supplied body decoder. When reading that body fails, it falls back to Feign's default error
 * decoder.
 */
package br.com.belrelia.esitef.model;

import feign.Response;
import feign.codec.Decoder;
import feign.codec.ErrorDecoder;

import java.io.IOException;

public class SitefErrorDecoder implements ErrorDecoder {
    final Decoder decoder;
    final ErrorDecoder defaultDecoder = new ErrorDecoder.Default();

    public SitefErrorDecoder(final Decoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public Exception decode(String methodKey, Response response) {
        try {
            // the status is forced to 200 so the body decoder will read the error body
            response = response.toBuilder()
                    .status(200)
                    .build();
            final Object decoded = decoder.decode(response, SitefErrorDecoder.class);
            return (Exception) decoded;
        } catch (IOException fallbackToDefault) {
        }
        // Reached only after an IOException, and it receives the rebuilt response whose status is
        // 200.
        return defaultDecoder.decode(methodKey, response);
    }
}
