/*
 * Request body for sending a PIN: a customer, free-form custom_data pairs, a gross value as a
 * string and a list of ItensCrmBonus items. All fields start null, and nothing here checks that
 * they are set.
 */
package br.com.belrelia.crmbonus.api.request;

import br.com.belrelia.crmbonus.api.models.ItensCrmBonus;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

public class PinSendRequest {

    @JsonProperty("customer")
    private CustomerCrmBonusRequest customer;

    /**
     * Keys and values are both strings, so numbers must be turned into text by the caller.
     */
    @JsonProperty("custom_data")
    private Map<String, String> customData;

    @JsonProperty("gross_value")
    private String grossValue;

    @JsonProperty("items")
    private List<ItensCrmBonus> items;

    public CustomerCrmBonusRequest getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerCrmBonusRequest customer) {
        this.customer = customer;
    }

    public Map<String, String> getCustomData() {
        return customData;
    }

    public void setCustomData(Map<String, String> customData) {
        this.customData = customData;
    }

    public String getGrossValue() {
        return grossValue;
    }

    public void setGrossValue(String grossValue) {
        this.grossValue = grossValue;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller who changes it changes this
     * request.
     */
    public List<ItensCrmBonus> getItems() {
        return items;
    }

    public void setItems(List<ItensCrmBonus> items) {
        this.items = items;
    }

    
}
