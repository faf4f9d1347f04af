package com.teltatec.saas.wrapper.pingoneforcustomers.http_service;

/**
 * PingOneForCustomersHttpHeader: this enumerates the HTTP header keys and values used when talking to
 * PingOneForCustomers
 *
 */
public enum PingOneForCustomersHttpHeader {
    AUTHORIZATION_KEY("Authorization"),
    /**
     * Keeps the trailing space, so the token can be appended directly to form the header value.
     */
    AUTHORIZATION_PREFIX("Bearer "),
    RETRY_AFTER("Retry-After");

    private final String value;

    PingOneForCustomersHttpHeader(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
