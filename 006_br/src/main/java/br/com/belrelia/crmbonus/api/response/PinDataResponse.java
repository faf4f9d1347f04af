/*
 * Carries a PIN reply: the user id, a request_pin flag and a text_pin message, each mapped from
 * its snake_case JSON key by Jackson.
 */
package br.com.belrelia.crmbonus.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PinDataResponse {
    
    @JsonProperty("user_id")
    private String userId;
    
    /**
     * Primitive boolean, so an absent request_pin key reads as false.
     */
    @JsonProperty("request_pin")
    private boolean requestPin;
    
    @JsonProperty("text_pin")
    private String textPin;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isRequestPin() {
        return requestPin;
    }

    public void setRequestPin(boolean requestPin) {
        this.requestPin = requestPin;
    }

    public String getTextPin() {
        return textPin;
    }

    public void setTextPin(String textPin) {
        this.textPin = textPin;
    }
    
}
