/*
 * Returns a BeneficiaryDTO together with a token string; either is null until set, and nothing
 * here ties the token to the beneficiary beyond sharing the object.
 */
package br.com.belrelia.pbm.calmevo.rest.model;

public class BeneficiaryResponseDTO implements java.io.Serializable {

    protected br.com.belrelia.pbm.calmevo.rest.model.BeneficiaryDTO beneficiary;
    protected java.lang.String token;

    public br.com.belrelia.pbm.calmevo.rest.model.BeneficiaryDTO getBeneficiary() {
        return beneficiary;
    }

    public java.lang.String getToken() {
        return token;
    }

    public void setBeneficiary(br.com.belrelia.pbm.calmevo.rest.model.BeneficiaryDTO p0) {
        this.beneficiary = p0;
    }

    public void setToken(java.lang.String p0) {
        this.token = p0;
    }

}
