/*
 * Request body for reporting a sale's total: seller name, the bonus IDs generated, internal and
 * referential order IDs, customer, items, payments and a Totals block, each under a snake_case
 * key. Items reuse models.ItensCrmBonus, the same item type PinSendRequest sends. The class only
 * holds values; it neither fills nor checks anything, so every field stays null until set.
 */
package br.com.belrelia.crmbonus.api.request;

import br.com.belrelia.crmbonus.api.models.ItensCrmBonus;
import br.com.belrelia.crmbonus.api.models.Payment;
import br.com.belrelia.crmbonus.api.models.Totals;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class SalesTotalRequest {

    @JsonProperty("seller_name")
    private String sellerName;

    /**
     * A plain list of ID strings; an empty list and a null list are kept distinct and serialized
     * as given.
     */
    @JsonProperty("generated_bonus_ids")
    private List<String> generatedBonusIds;

    /**
     * Uses the same internal_order_id key that CancelSalesTotalRequest sends.
     */
    @JsonProperty("internal_order_id")
    private String internalOrderId;

    @JsonProperty("referential_order_id")
    private String referentialOrderId;

    @JsonProperty("customer")
    private CustomerCrmBonusRequest customer;

    @JsonProperty("items")
    private List<ItensCrmBonus> items;

    @JsonProperty("payments")
    private List<Payment> payments;

    /**
     * A single Totals object, whose four amounts are not reconciled with the items or payments
     * listed here.
     */
    @JsonProperty("totals")
    private Totals totals;


    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    /**
     * This and the other list getters return the stored list, not a copy, so a caller's changes
     * show up in this request.
     */
    public List<String> getGeneratedBonusIds() {
        return generatedBonusIds;
    }

    public void setGeneratedBonusIds(List<String> generatedBonusIds) {
        this.generatedBonusIds = generatedBonusIds;
    }

    public String getInternalOrderId() {
        return internalOrderId;
    }

    public void setInternalOrderId(String internalOrderId) {
        this.internalOrderId = internalOrderId;
    }

    public String getReferentialOrderId() {
        return referentialOrderId;
    }

    public void setReferentialOrderId(String referentialOrderId) {
        this.referentialOrderId = referentialOrderId;
    }

    public CustomerCrmBonusRequest getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerCrmBonusRequest customer) {
        this.customer = customer;
    }

    public List<ItensCrmBonus> getItems() {
        return items;
    }

    public void setItems(List<ItensCrmBonus> items) {
        this.items = items;
    }

    public List<Payment> getPayments() {
        return payments;
    }

    public void setPayments(List<Payment> payments) {
        this.payments = payments;
    }

    public Totals getTotals() {
        return totals;
    }

    public void setTotals(Totals totals) {
        this.totals = totals;
    }

    
}
