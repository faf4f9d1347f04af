/*
 * Carries only the internal_order_id of the sale total to cancel, using the same JSON key as
 * SalesTotalRequest.
 */
package br.com.belrelia.crmbonus.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CancelSalesTotalRequest {

    @JsonProperty("internal_order_id")
    private String internalOrderId;

    public String getInternalOrderId() {
        return internalOrderId;
    }

    public void setInternalOrderId(String internalOrderId) {
        this.internalOrderId = internalOrderId;
    }

    
}
