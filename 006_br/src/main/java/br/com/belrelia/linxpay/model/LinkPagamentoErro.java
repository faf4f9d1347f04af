/*
 * Jackson model of an error body holding LinkErroResponse entries under "errors"; unlike Credit
 * and Order, its getter returns null when the list is unset instead of creating one.
 */
package br.com.belrelia.linxpay.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "errors"
})
public class LinkPagamentoErro {

    @JsonProperty("errors")
    private List<LinkErroResponse> errors = null;

    @JsonProperty("errors")
    public List<LinkErroResponse> getErrors() {
        return errors;
    }

    @JsonProperty("errors")
    public void setErrors(List<LinkErroResponse> errors) {
        this.errors = errors;
    }

}
