/*
 * Holds the user_id and bonus_id a bonus cancellation sends, both as strings with no validation,
 * so missing values stay null.
 */
package br.com.belrelia.crmbonus.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BonusCancelRequest {
    @JsonProperty("user_id")
    private String userId;

    @JsonProperty("bonus_id")
    private String bonusId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBonusId() {
        return bonusId;
    }

    public void setBonusId(String bonusId) {
        this.bonusId = bonusId;
    }


}
