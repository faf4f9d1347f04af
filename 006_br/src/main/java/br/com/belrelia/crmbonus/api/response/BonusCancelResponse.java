package br.com.belrelia.crmbonus.api.response;

/**
 * Reply of the CRM bonus API: success flag and message.
 */
public class BonusCancelResponse implements java.io.Serializable {

    private boolean success;
    private String message;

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

}
