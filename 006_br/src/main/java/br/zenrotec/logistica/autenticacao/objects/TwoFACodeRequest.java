/*
 * Holds one two-factor code string for Gson to serialize or fill.
 */
package br.zenrotec.logistica.autenticacao.objects;

import com.google.gson.annotations.SerializedName;

public class TwoFACodeRequest {
    /**
     * Gson maps this field to the JSON key "2fa_code", a name no Java identifier can have because
     * it starts with a digit.
     */
    @SerializedName("2fa_code")
    private String twofaCode;

    public TwoFACodeRequest() {
    }

    public TwoFACodeRequest(String twofaCode) {
        this.twofaCode = twofaCode;
    }

    public String getTwofaCode() {
        return twofaCode;
    }

    public void setTwofaCode(String twofaCode) {
        this.twofaCode = twofaCode;
    }
}
