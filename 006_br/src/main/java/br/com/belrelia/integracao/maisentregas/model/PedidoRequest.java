/*
 * Gathers six strings, an untyped schedule and a list of address entries. Every setter stores its
 * argument as given and every getter returns the stored value, so nothing is validated, defaulted
 * or copied.
 */
package br.com.belrelia.integracao.maisentregas.model;

public class PedidoRequest implements java.io.Serializable {

    /**
     * Typed as a list of Object, so entries of any type are accepted. setAddress keeps the
     * caller's list itself, so later changes to that list show through getAddress.
     */
    protected java.util.ArrayList<java.lang.Object> address;
    protected java.lang.String billing;
    protected java.lang.String city;
    protected java.lang.String client;
    protected java.lang.String delivery;
    protected java.lang.String deliveryMan;
    protected java.lang.String payment;
    /**
     * Declared as Object, so callers must cast what getSchedule returns.
     */
    protected java.lang.Object schedule;

    public java.util.ArrayList<java.lang.Object> getAddress() {
        return address;
    }

    public void setAddress(java.util.ArrayList<java.lang.Object> p0) {
        this.address = p0;
    }

    public void setBilling(java.lang.String p0) {
        this.billing = p0;
    }

    public void setCity(java.lang.String p0) {
        this.city = p0;
    }

    public void setClient(java.lang.String p0) {
        this.client = p0;
    }

    public void setDelivery(java.lang.String p0) {
        this.delivery = p0;
    }

    public void setDeliveryMan(java.lang.String p0) {
        this.deliveryMan = p0;
    }

    public void setPayment(java.lang.String p0) {
        this.payment = p0;
    }

    public void setSchedule(java.lang.Object p0) {
        this.schedule = p0;
    }

    public java.lang.String getBilling() {
        return billing;
    }

    public java.lang.String getCity() {
        return city;
    }

    public java.lang.String getClient() {
        return client;
    }

    public java.lang.String getDelivery() {
        return delivery;
    }

    public java.lang.String getDeliveryMan() {
        return deliveryMan;
    }

    public java.lang.String getPayment() {
        return payment;
    }

    public java.lang.Object getSchedule() {
        return schedule;
    }

}
