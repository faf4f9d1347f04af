/*
 * Has the same shape as the other replies here, with a PinDataResponse payload. success defaults
 * to false and data to null, so both must be checked before the payload is used.
 */
package br.com.belrelia.crmbonus.api.response;

/**
 * Reply of the CRM bonus API: success flag, message and its data.
 */
public class PinSendResponse implements java.io.Serializable {

    private boolean success;
    private String message;
    private PinDataResponse data;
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

    public PinDataResponse getData() {
        return data;
    }

    public void setData(PinDataResponse data) {
        this.data = data;
    }
}
