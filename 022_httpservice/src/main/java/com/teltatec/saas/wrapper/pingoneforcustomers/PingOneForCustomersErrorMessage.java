/*
 * A Jackson bean for the service's error body: a code, a message and a list of detail entries.
 * Unknown keys are ignored, so extra fields in a response do not break parsing.
 */
package com.teltatec.saas.wrapper.pingoneforcustomers;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Error body returned by PingOneForCustomers: a top-level message and the list of details.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PingOneForCustomersErrorMessage {
    private String code;
    private String message;
    /**
     * Null, not empty, when the body has no details key, so callers must check before iterating.
     */
    private List<PingOneForCustomersErrorDetails> details;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<PingOneForCustomersErrorDetails> getDetails() {
        return details;
    }

    public void setDetails(List<PingOneForCustomersErrorDetails> details) {
        this.details = details;
    }
}
