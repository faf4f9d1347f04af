package br.com.belrelia.crmbonus.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the CRM bonus API to a sale's totals: success flag, message and the sale id.
 */
public class SalesTotalResponse implements java.io.Serializable {

    private boolean success;
    private String message;
    @JsonProperty("data")
    private SalesTotalResponseData data;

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

    SalesTotalResponseData getData() {
        return data;
    }

    void setData(SalesTotalResponseData data) {
        this.data = data;
    }

    public String getSaleId() {
        return data == null ? null : data.getSaleId();
    }
}
