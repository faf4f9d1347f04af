/*
 * Defines the JSON shape of a payment link's status: its order id, checkout URL, access count,
 * last payment status, a date-hour string and a list of LogHistory entries. Jackson uses the
 * annotations to map each field to the property of the same name, to leave out null fields when
 * writing, and to write properties in the listed order. LinkResponseParse reads only the access
 * count, the last status and the date-hour from it.
 */
package br.com.belrelia.linxpay.model.link;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "merchantOrderId",
    "urlCheckout",
    "countAccesses",
    "lastUrlPaymentStatus",
    "dateHour",
    "logHistory"
})
public class LinkResponse {

    @JsonProperty("merchantOrderId")
    private String merchantOrderId;
    @JsonProperty("urlCheckout")
    private String urlCheckout;
    // Boxed Integer, so a missing count stays null and is not written out, and it is passed
    // through as is by LinkResponseParse.
    @JsonProperty("countAccesses")
    private Integer countAccesses;
    // Kept as a raw string. LinkResponseParse turns it into an internal status through
    // EStatusUrlLinxPay.fromValue.
    @JsonProperty("lastUrlPaymentStatus")
    private String lastUrlPaymentStatus;
    // A plain string. LinkResponseParse parses it with Util.f_dd_MM_yyyy_HH_mm, so its text must
    // match that formatter.
    @JsonProperty("dateHour")
    private String dateHour;
    // Starts as null, so under NON_NULL the property is left out of the output unless a list is
    // set.
    @JsonProperty("logHistory")
    private List<LogHistory> logHistory = null;

    @JsonProperty("merchantOrderId")
    public String getMerchantOrderId() {
        return merchantOrderId;
    }

    @JsonProperty("merchantOrderId")
    public void setMerchantOrderId(String merchantOrderId) {
        this.merchantOrderId = merchantOrderId;
    }

    @JsonProperty("urlCheckout")
    public String getUrlCheckout() {
        return urlCheckout;
    }

    @JsonProperty("urlCheckout")
    public void setUrlCheckout(String urlCheckout) {
        this.urlCheckout = urlCheckout;
    }

    @JsonProperty("countAccesses")
    public Integer getCountAccesses() {
        return countAccesses;
    }

    @JsonProperty("countAccesses")
    public void setCountAccesses(Integer countAccesses) {
        this.countAccesses = countAccesses;
    }

    @JsonProperty("lastUrlPaymentStatus")
    public String getLastUrlPaymentStatus() {
        return lastUrlPaymentStatus;
    }

    @JsonProperty("lastUrlPaymentStatus")
    public void setLastUrlPaymentStatus(String lastUrlPaymentStatus) {
        this.lastUrlPaymentStatus = lastUrlPaymentStatus;
    }

    @JsonProperty("dateHour")
    public String getDateHour() {
        return dateHour;
    }

    @JsonProperty("dateHour")
    public void setDateHour(String dateHour) {
        this.dateHour = dateHour;
    }

    @JsonProperty("logHistory")
    public List<LogHistory> getLogHistory() {
        return logHistory;
    }

    @JsonProperty("logHistory")
    public void setLogHistory(List<LogHistory> logHistory) {
        this.logHistory = logHistory;
    }

}
