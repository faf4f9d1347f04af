/*
 * Holds one entry of a link's status history, a status plus a date-hour string, as an element of
 * LinkResponse.logHistory. Null fields are left out of the JSON.
 */
package br.com.belrelia.linxpay.model.link;

import br.com.belrelia.api.model.enuns.EStatusUrl;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "urlPaymentStatus",
    "dateHour"
})
public class LogHistory {

    // Typed as the EStatusUrl enum, unlike the string in LinkResponse, so Jackson must match the
    // incoming value to one of its constants.
    @JsonProperty("urlPaymentStatus")
    private EStatusUrl urlPaymentStatus;
    @JsonProperty("dateHour")
    private String dateHour;

    @JsonProperty("urlPaymentStatus")
    public EStatusUrl getUrlPaymentStatus() {
        return urlPaymentStatus;
    }

    @JsonProperty("urlPaymentStatus")
    public void setUrlPaymentStatus(EStatusUrl urlPaymentStatus) {
        this.urlPaymentStatus = urlPaymentStatus;
    }

    @JsonProperty("dateHour")
    public String getDateHour() {
        return dateHour;
    }

    @JsonProperty("dateHour")
    public void setDateHour(String dateHour) {
        this.dateHour = dateHour;
    }

}
