/*
 * Package-private holder that maps only the sale_id key of a sales reply into a String.
 */
package br.com.belrelia.crmbonus.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;

class SalesTotalResponseData {

    @JsonProperty("sale_id")
    private String saleId;

    public String getSaleId() {
        return saleId;
    }

    public void setSaleId(String saleId) {
        this.saleId = saleId;
    }

}
