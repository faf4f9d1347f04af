/*
 * Serializes objects to JSON and reads them back through one shared ObjectMapper, turning any
 * failure into IllegalArgumentException.
 */
package br.com.belrelia.propz.api.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Conversão JSON dos modelos da API de fidelidade.
 */
public final class JsonParser {

    /**
     * Unknown properties in incoming JSON are ignored and null fields are left out of output,
     * though primitives such as PaymentDetail's amount at 0.0 are still written.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL);

    private JsonParser() {
    }

    public static String toJson(Object objeto) {
        try {
            return MAPPER.writeValueAsString(objeto);
        } catch (Exception e) {
            // Checked Jackson errors become unchecked, keeping the original as the cause.
            throw new IllegalArgumentException("Falha ao gerar JSON", e);
        }
    }

    public static <T> T fromJson(Class<T> classe, String json) {
        try {
            return MAPPER.readValue(json, classe);
        } catch (Exception e) {
            throw new IllegalArgumentException("Falha ao ler JSON", e);
        }
    }
}
