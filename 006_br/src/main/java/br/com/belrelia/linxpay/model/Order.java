/*
 * Jackson model of the order inside a payment-link request. It holds the merchant order id, the
 * total, shipping, tax and discount amounts as nullable Doubles, the purchase time as text, and
 * the item list. Properties are written in declared order, null amounts are omitted, and the item
 * list always appears because its getter fills it on first read.
 */
package br.com.belrelia.linxpay.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "merchantOrderId", "totalAmount", "shippingAmount", "taxAmount", "discontAmount", "purchasedAt", "itemsOrder" })
public class Order {

    @JsonProperty("merchantOrderId")
    private String merchantOrderId;
    // Boxed Doubles keep an unset amount as null, which is omitted, apart from 0.0, which is sent.
    // Being binary floating point, 0.1 + 0.2 summed before setting arrives as 0.30000000000000004.
    @JsonProperty("totalAmount")
    private Double totalAmount;
    @JsonProperty("shippingAmount")
    private Double shippingAmount;
    @JsonProperty("taxAmount")
    private Double taxAmount;
    @JsonProperty("discontAmount")
    private Double discontAmount;
    // Held as plain text, so no date format is checked or applied here; whatever the caller sets
    // is sent as is.
    @JsonProperty("purchasedAt")
    private String purchasedAt;
    @JsonProperty("itemsOrder")
    private List<ItemOrder> itemsOrder = null;

    @JsonProperty("merchantOrderId")
    public String getMerchantOrderId() {
        return merchantOrderId;
    }

    @JsonProperty("merchantOrderId")
    public void setMerchantOrderId(String merchantOrderId) {
        this.merchantOrderId = merchantOrderId;
    }

    @JsonProperty("totalAmount")
    public Double getTotalAmount() {
        return totalAmount;
    }

    @JsonProperty("totalAmount")
    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    @JsonProperty("shippingAmount")
    public Double getShippingAmount() {
        return shippingAmount;
    }

    @JsonProperty("shippingAmount")
    public void setShippingAmount(Double shippingAmount) {
        this.shippingAmount = shippingAmount;
    }

    @JsonProperty("taxAmount")
    public Double getTaxAmount() {
        return taxAmount;
    }

    @JsonProperty("taxAmount")
    public void setTaxAmount(Double taxAmount) {
        this.taxAmount = taxAmount;
    }

    @JsonProperty("discontAmount")
    public Double getDiscontAmount() {
        return discontAmount;
    }

    @JsonProperty("discontAmount")
    public void setDiscontAmount(Double discontAmount) {
        this.discontAmount = discontAmount;
    }

    @JsonProperty("purchasedAt")
    public String getPurchasedAt() {
        return purchasedAt;
    }

    @JsonProperty("purchasedAt")
    public void setPurchasedAt(String purchasedAt) {
        this.purchasedAt = purchasedAt;
    }

    @JsonProperty("itemsOrder")
    public List<ItemOrder> getItemsOrder() {
        // An unset itemsOrder becomes a stored empty list, so serialization writes [] rather than
        // omitting the property.
        if (null == itemsOrder) {
            itemsOrder = new ArrayList<>();
        }
        return itemsOrder;
    }

    @JsonProperty("itemsOrder")
    public void setItemsOrder(List<ItemOrder> itemsOrder) {
        this.itemsOrder = itemsOrder;
    }

}
