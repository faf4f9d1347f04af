/*
 * Holds one JSON object of bonus availability data, mapping each snake_case key such as
 * bonus_balance onto a camelCase Java field through Jackson's JsonProperty. Jackson fills it
 * through the implicit no-argument constructor and the setters, and writes it back through the
 * getters. The boolean getters use the is prefix, which Jackson also recognizes, and the field
 * annotations keep the JSON names in both directions.
 */
package br.com.belrelia.crmbonus.api.response;

import br.com.belrelia.crmbonus.api.models.ItensCrmBonus;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AvailableDataResponse {

    @JsonProperty("bonus_has")
    private boolean bonusHas;

    /**
     * Plain doubles and booleans cannot hold null, so an absent key leaves 0.0 or false, and a
     * caller cannot tell a missing value from a real zero or false.
     */
    @JsonProperty("bonus_balance")
    private double bonusBalance;

    @JsonProperty("bonus_available")
    private double bonusAvailable;

    @JsonProperty("bonus_accumulate_flag")
    private boolean bonusAccumulateFlag;

    @JsonProperty("bonus_accumulate_question")
    private String bonusAccumulateQuestion;

    /**
     * Lists stay null rather than empty when the key is absent, so callers must check for null
     * before iterating.
     */
    @JsonProperty("bonus_ids")
    private java.util.List<String> bonusIds;

    @JsonProperty("use_sku_rescue")
    private boolean useSkuRescue;

    /**
     * Each array element is deserialized into an ItensCrmBonus through that class's own mapping.
     */
    @JsonProperty("items")
    private java.util.List<ItensCrmBonus> items;

    public boolean isBonusHas() {
        return bonusHas;
    }

    public void setBonusHas(boolean bonusHas) {
        this.bonusHas = bonusHas;
    }

    public double getBonusBalance() {
        return bonusBalance;
    }

    public void setBonusBalance(double bonusBalance) {
        this.bonusBalance = bonusBalance;
    }

    public double getBonusAvailable() {
        return bonusAvailable;
    }

    public void setBonusAvailable(double bonusAvailable) {
        this.bonusAvailable = bonusAvailable;
    }

    public boolean isBonusAccumulateFlag() {
        return bonusAccumulateFlag;
    }

    public void setBonusAccumulateFlag(boolean bonusAccumulateFlag) {
        this.bonusAccumulateFlag = bonusAccumulateFlag;
    }

    public String getBonusAccumulateQuestion() {
        return bonusAccumulateQuestion;
    }

    public void setBonusAccumulateQuestion(String bonusAccumulateQuestion) {
        this.bonusAccumulateQuestion = bonusAccumulateQuestion;
    }

    public java.util.List<String> getBonusIds() {
        return bonusIds;
    }

    public void setBonusIds(java.util.List<String> bonusIds) {
        this.bonusIds = bonusIds;
    }

    public boolean isUseSkuRescue() {
        return useSkuRescue;
    }

    public void setUseSkuRescue(boolean useSkuRescue) {
        this.useSkuRescue = useSkuRescue;
    }

    public java.util.List<ItensCrmBonus> getItems() {
        return items;
    }

    public void setItems(java.util.List<ItensCrmBonus> items) {
        this.items = items;
    }
    
}
