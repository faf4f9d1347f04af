package br.zenrotec.entidades.posconnect.json.order;

public class OrderPOSConnect implements java.io.Serializable {

    protected br.zenrotec.entidades.posconnect.json.order.CustomerPOSConnect customer;
    protected java.util.List<br.zenrotec.entidades.posconnect.json.order.ItemPOSConnect> items;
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

}
