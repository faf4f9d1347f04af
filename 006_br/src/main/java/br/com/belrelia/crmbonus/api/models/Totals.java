/*
 * Carries an order's money totals for JSON under the keys subtotal, crm_discounts, other_discounts
 * and total. The class computes nothing: total is whatever the caller sets, not derived from
 * subtotal minus the two discounts, so callers must keep the four strings consistent themselves.
 */
package br.com.belrelia.crmbonus.api.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Totals {
    
    @JsonProperty("subtotal")
    private String subtotal;

    @JsonProperty("crm_discounts")
    private String crmDiscounts;

    @JsonProperty("other_discounts")
    private String otherDiscounts;

    /**
     * With subtotal "100.00" and crm_discounts "10.00", total stays null until set; it is not
     * filled in.
     */
    @JsonProperty("total")
    private String total;

    
    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getCrmDiscounts() {
        return crmDiscounts;
    }

    public void setCrmDiscounts(String crmDiscounts) {
        this.crmDiscounts = crmDiscounts;
    }

    public String getOtherDiscounts() {
        return otherDiscounts;
    }

    public void setOtherDiscounts(String otherDiscounts) {
        this.otherDiscounts = otherDiscounts;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    

}
