package br.com.belrelia.pbm.calmevo.rest.model;

public class BeneficiaryDTO implements java.io.Serializable {

    protected java.lang.String cardholderNumber;

    public java.lang.String getCardholderNumber() {
        return cardholderNumber;
    }

    public void setCardholderNumber(java.lang.String p0) {
        this.cardholderNumber = p0;
    }

}
