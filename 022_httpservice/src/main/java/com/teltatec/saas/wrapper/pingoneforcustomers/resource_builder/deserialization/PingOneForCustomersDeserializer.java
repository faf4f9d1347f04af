/*
 * Turns a JSON response body into the requested type with one shared ObjectMapper. Malformed or
 * mismatched JSON is reported as the service being in an unknown state.
 */
package com.teltatec.saas.wrapper.pingoneforcustomers.resource_builder.deserialization;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.teltatec.integrations.provisioner.pingoneforcustomers.ApplicationMessage;
import com.teltatec.io.cpl.pingoneforcustomers.exception.ServiceUnknownStateException;

import java.io.IOException;

/**
 * Reads PingOneForCustomers JSON bodies into the given type.
 */
public class PingOneForCustomersDeserializer {
    /**
     * An ObjectMapper is thread-safe once configured, so one static instance serves every call.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public <T> T deserialize(String json, Class<T> type) throws IOException, ServiceUnknownStateException {
        try {
            return MAPPER.readValue(json, type);
        } catch (JsonProcessingException e) {
            throw new ServiceUnknownStateException(String.format("%s Could not read the PingOneForCustomers response: %s",
                    ApplicationMessage.ERR_UNKNOWN_STATE.getCode(), e.getOriginalMessage()));
        }
    }
}
