/*
 * Jackson model of accepted card brands and installment options, written with its properties in a
 * fixed order and with null properties left out.
 */
package br.com.belrelia.linxpay.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "acceptedBrand", "installments" })
public class Credit {

    @JsonProperty("acceptedBrand")
    private List<String> acceptedBrand = null;
    @JsonProperty("installments")
    private List<Installment> installments = null;

    @JsonProperty("acceptedBrand")
    public List<String> getAcceptedBrand() {
        // An unset list is replaced by a stored empty mutable list, so callers can add to it
        // directly. Serialization reads through this getter, so NON_NULL never drops the list, and
        // an unfilled one goes out as [].
        if (null == acceptedBrand) {
            acceptedBrand = new ArrayList<>();
        }
        return acceptedBrand;
    }

    @JsonProperty("acceptedBrand")
    public void setAcceptedBrand(List<String> acceptedBrand) {
        this.acceptedBrand = acceptedBrand;
    }

    @JsonProperty("installments")
    public List<Installment> getInstallments() {
        if (null == installments) {
            installments = new ArrayList<>();
        }
        return installments;
    }

    @JsonProperty("installments")
    public void setInstallments(List<Installment> installments) {
        this.installments = installments;
    }

}
