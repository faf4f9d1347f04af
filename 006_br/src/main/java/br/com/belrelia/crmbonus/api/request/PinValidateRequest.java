package br.com.belrelia.crmbonus.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The PIN the customer received, for the user the PIN was sent to.
 */
public class PinValidateRequest implements java.io.Serializable {

    @JsonProperty("user_id")
    private String userId;
    @JsonProperty("pin")
    private String pin;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
