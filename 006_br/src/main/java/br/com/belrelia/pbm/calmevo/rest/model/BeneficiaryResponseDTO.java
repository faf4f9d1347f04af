package br.com.belrelia.pbm.calmevo.rest.model;

public class BeneficiaryResponseDTO implements java.io.Serializable {

    protected java.lang.String beneficiary;
    protected java.lang.String token;

    public java.lang.String getBeneficiary() {
        return beneficiary;
    }

    public java.lang.String getToken() {
        return token;
    }

    public void setBeneficiary(java.lang.String p0) {
        this.beneficiary = p0;
    }

    public void setToken(java.lang.String p0) {
        this.token = p0;
    }

}
