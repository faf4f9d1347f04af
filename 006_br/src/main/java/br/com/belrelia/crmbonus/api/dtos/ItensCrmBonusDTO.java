/*
 * Holds an item's sku, two value fields and quantity as plain strings without JSON annotations,
 * unlike models.ItensCrmBonus, which maps the same four fields to snake_case keys.
 */
package br.com.belrelia.crmbonus.api.dtos;

public class ItensCrmBonusDTO {

    private String sku;
    private String valueOf;
    private String valuePer;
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
