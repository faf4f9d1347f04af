/*
 * Carries one string value, null until set; setValue returns this.
 */
package com.torrotro.impact.api;

public class GetContextKeyResponse {
    private String value;

    public String getValue() {
        return value;
    }

    public GetContextKeyResponse setValue(String value) {
        this.value = value;
        return this;
    }
}
