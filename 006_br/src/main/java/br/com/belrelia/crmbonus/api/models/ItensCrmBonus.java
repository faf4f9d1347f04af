/*
 * Describes one sale item for JSON, mapping sku, value_of, value_per and quantity to fields
 * through Jackson. Every value, prices and quantity included, is held as a string, so no number
 * parsing or checks happen here.
 */
package br.com.belrelia.crmbonus.api.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ItensCrmBonus {
    
    @JsonProperty("sku")
    private String sku;

    /**
     * Kept as text, so a value such as "10.50" is sent in exactly the format the caller set.
     */
    @JsonProperty("value_of")
    private String valueOf;

    @JsonProperty("value_per")
    private String valuePer;

    @JsonProperty("quantity")
    private String quantity;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getValueOf() {
        return valueOf;
    }

    public void setValueOf(String valueOf) {
        this.valueOf = valueOf;
    }

    public String getValuePer() {
        return valuePer;
    }

    public void setValuePer(String valuePer) {
        this.valuePer = valuePer;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
