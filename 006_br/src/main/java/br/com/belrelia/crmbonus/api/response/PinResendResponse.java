/*
 * success is a primitive boolean that reads false unless it is set, so a reply lacking the flag
 * counts as a failure. data stays null until setData is called.
 */
package br.com.belrelia.crmbonus.api.response;

/**
 * Reply of the CRM bonus API: success flag, message and its data.
 */
public class PinResendResponse implements java.io.Serializable {

    private boolean success;
    private String message;
    private PinResendData data;
    /**
     * The boolean getter is named isSuccess so the property maps to success.
     */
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

    public PinResendData getData() {
        return data;
    }

    public void setData(PinResendData data) {
        this.data = data;
    }
}
