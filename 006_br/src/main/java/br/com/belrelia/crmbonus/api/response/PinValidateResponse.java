/*
 * Carries the reply to a PIN validation. The boolean success reads false until it is set, and the
 * PinValidateData payload is null until setData is called, so test both before reading the
 * payload.
 */
package br.com.belrelia.crmbonus.api.response;

/**
 * Reply of the CRM bonus API: success flag, message and its data.
 */
public class PinValidateResponse implements java.io.Serializable {

    private boolean success;
    private String message;
    private PinValidateData data;
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public PinValidateData getData() {
        return data;
    }

    public void setData(PinValidateData data) {
        this.data = data;
    }
}
