package br.com.belrelia.pbm.calmevo.rest.model;

public class BeneficiaryDTO implements java.io.Serializable {

    protected java.lang.String cardholderNumber;

    public java.lang.String getCardholderNumber() {
        return cardholderNumber;
    }

}
