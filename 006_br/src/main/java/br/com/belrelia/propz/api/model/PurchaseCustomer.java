/*
 * Carries a single customerId string, null until setCustomerId is called, with no checks applied.
 */
package br.com.belrelia.propz.api.model;

public class PurchaseCustomer implements java.io.Serializable {

    protected java.lang.String customerId;

    public void setCustomerId(java.lang.String p0) {
        this.customerId = p0;
    }

    public java.lang.String getCustomerId() {
        return customerId;
    }

}
