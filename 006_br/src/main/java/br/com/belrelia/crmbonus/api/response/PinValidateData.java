/*
 * Carries a PIN validation result: the user id, whether the PIN was valid, and whether pin_master
 * was set, each taken from its JSON key.
 */
package br.com.belrelia.crmbonus.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PinValidateData {

    @JsonProperty("user_id")
    private String userId;
    
    /**
     * Both flags are primitives, so missing keys read as false rather than null.
     */
    @JsonProperty("valid_pin")
    private boolean validPin;
    
    @JsonProperty("pin_master")
    private boolean pinMaster;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isValidPin() {
        return validPin;
    }

    public void setValidPin(boolean validPin) {
        this.validPin = validPin;
    }

    public boolean isPinMaster() {
        return pinMaster;
    }

    public void setPinMaster(boolean pinMaster) {
        this.pinMaster = pinMaster;
    }

}
