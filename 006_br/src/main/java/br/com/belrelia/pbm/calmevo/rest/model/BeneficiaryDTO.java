/*
 * A beneficiary as the calmeVo API returns it: the cardholder number and the name, both kept as
 * text with no checks.
 */
package br.com.belrelia.pbm.calmevo.rest.model;

public class BeneficiaryDTO implements java.io.Serializable {

    protected java.lang.String cardholderNumber;
    protected java.lang.String name;

    public java.lang.String getCardholderNumber() {
        return cardholderNumber;
    }

    public void setCardholderNumber(java.lang.String p0) {
        this.cardholderNumber = p0;
    }

    public java.lang.String getName() {
        return name;
    }

    public void setName(java.lang.String p0) {
        this.name = p0;
    }

}
