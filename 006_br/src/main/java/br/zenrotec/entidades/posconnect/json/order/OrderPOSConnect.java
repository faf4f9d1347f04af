/*
 * Serializable order that ties together one customer, a list of ItemPOSConnect lines, a
 * manual-review flag and the POS payment settings. Callers build it through the all-fields
 * constructor or the setters, and the class has no getters.
 */
package br.zenrotec.entidades.posconnect.json.order;

public class OrderPOSConnect implements java.io.Serializable {

    protected br.zenrotec.entidades.posconnect.json.order.CustomerPOSConnect customer;
    /**
     * The list is stored as the reference passed in, so later changes to the caller's list show up
     * here.
     */
    protected java.util.List<br.zenrotec.entidades.posconnect.json.order.ItemPOSConnect> items;
    /**
     * Boxed Boolean, so it stays null when never set.
     */
    protected java.lang.Boolean manualReview;
    protected br.zenrotec.entidades.posconnect.json.order.PoiPaymentSettingsPOSConnect posPayment;

    public OrderPOSConnect() {
    }

    public OrderPOSConnect(br.zenrotec.entidades.posconnect.json.order.CustomerPOSConnect p0, java.util.List<br.zenrotec.entidades.posconnect.json.order.ItemPOSConnect> p1, java.lang.Boolean p2, br.zenrotec.entidades.posconnect.json.order.PoiPaymentSettingsPOSConnect p3) {
        this.customer = p0;
        this.items = p1;
        this.manualReview = p2;
        this.posPayment = p3;
    }

    public void setCustomer(br.zenrotec.entidades.posconnect.json.order.CustomerPOSConnect p0) {
        this.customer = p0;
    }

    public void setItems(java.util.List<br.zenrotec.entidades.posconnect.json.order.ItemPOSConnect> p0) {
        this.items = p0;
    }

    public void setManualReview(java.lang.Boolean p0) {
        this.manualReview = p0;
    }

    public void setPosPayment(br.zenrotec.entidades.posconnect.json.order.PoiPaymentSettingsPOSConnect p0) {
        this.posPayment = p0;
    }

}
