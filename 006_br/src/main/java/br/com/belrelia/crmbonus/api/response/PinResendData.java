/*
 * Carries the reply to a PIN resend, with only the user id and the text_pin message mapped from
 * JSON.
 */
package br.com.belrelia.crmbonus.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PinResendData {
    
    @JsonProperty("user_id")
    private String userId;
    
    @JsonProperty("text_pin")
    private String textPin;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTextPin() {
        return textPin;
    }

    public void setTextPin(String textPin) {
        this.textPin = textPin;
    }

}
