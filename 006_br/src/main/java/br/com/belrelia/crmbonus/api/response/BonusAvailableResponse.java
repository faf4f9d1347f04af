/*
 * The data object is null until it is set, and success defaults to false, so a reply that lacks
 * the flag reads as a failure.
 */
package br.com.belrelia.crmbonus.api.response;

/**
 * Reply of the CRM bonus API: success flag, message and its data.
 */
public class BonusAvailableResponse implements java.io.Serializable {

    private boolean success;
    private String message;
    private AvailableDataResponse data;
    /**
     * Named isSuccess, following the bean rule for booleans, so mappers see a property called
     * success.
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

    public AvailableDataResponse getData() {
        return data;
    }

    public void setData(AvailableDataResponse data) {
        this.data = data;
    }
}
