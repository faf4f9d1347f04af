/*
 * Holds one payment's amount, method and two loosely typed values through plain getters and
 * setters, with no validation or derived state.
 */
package br.com.belrelia.propz.api.model;

public class PaymentDetail implements java.io.Serializable {

    /**
     * A primitive, so it reads 0.0 until set and can never be null.
     */
    protected double amount;
    /**
     * Typed Object, like paymentId, so any value, such as a number or a string, is stored as
     * given.
     */
    protected java.lang.Object bin;
    protected java.lang.String method;
    protected java.lang.Object paymentId;

    public void setAmount(double p0) {
        this.amount = p0;
    }

    public void setBin(java.lang.Object p0) {
        this.bin = p0;
    }

    public void setMethod(java.lang.String p0) {
        this.method = p0;
    }

    public void setPaymentId(java.lang.Object p0) {
        this.paymentId = p0;
    }

    public double getAmount() {
        return amount;
    }

    public java.lang.Object getBin() {
        return bin;
    }

    public java.lang.String getMethod() {
        return method;
    }

    public java.lang.Object getPaymentId() {
        return paymentId;
    }

}
