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

}
