/*
 * Package-private item for the request package with the same six fields and JSON keys as
 * CampaignItem: sku, value_of, value_per and quantity as strings, plus a nested Discount and
 * BonusUsed. It validates nothing, and any field left unset stays null.
 */
package br.com.belrelia.crmbonus.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

class SubmitItem {
    @JsonProperty("sku")
    private String sku;

    @JsonProperty("value_of")
    private String valueOf;

    @JsonProperty("value_per")
    private String valuePer;

    @JsonProperty("quantity")
    private String quantity;

    /**
     * Discount's values are doubles, so this one nested field carries numbers while the item's own
     * fields carry text.
     */
    @JsonProperty("discount")
    private Discount discount;

    @JsonProperty("bonus_used")
    private BonusUsed bonusUsed;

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

    public Discount getDiscount() {
        return discount;
    }

    public void setDiscount(Discount discount) {
        this.discount = discount;
    }

    public BonusUsed getBonusUsed() {
        return bonusUsed;
    }

    public void setBonusUsed(BonusUsed bonusUsed) {
        this.bonusUsed = bonusUsed;
    }
}
