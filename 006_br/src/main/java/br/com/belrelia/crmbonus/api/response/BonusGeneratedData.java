/*
 * Package-private JSON holder for bonus_id, order_id and bonus_sku; because it is not public, only
 * types in this package can name it directly.
 */
package br.com.belrelia.crmbonus.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

class BonusGeneratedData {
    @JsonProperty("bonus_id")
    private int bonusId;
    @JsonProperty("order_id")
    private int orderId;
    /**
     * SKUs are boxed Long values, so a JSON null inside the array becomes a null element rather
     * than an error.
     */
    @JsonProperty("bonus_sku")
    private List<Long> bonusSku;

    public int getBonusId() {
        return bonusId;
    }

    public void setBonusId(int bonusId) {
        this.bonusId = bonusId;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public List<Long> getBonusSku() {
        return bonusSku;
    }

    public void setBonusSku(List<Long> bonusSku) {
        this.bonusSku = bonusSku;
    }
        
}
