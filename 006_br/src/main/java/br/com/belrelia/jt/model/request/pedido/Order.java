/*
 * Assembles one shipment order. Its own fields carry codes, invoice data and totals, while sender,
 * receiver and translate point to address objects and items points to a list of Item lines. Every
 * setter stores what it is given by reference, with no validation and no derived fields, so
 * totalQuantity and weight are not computed from items and keep whatever the caller sets.
 * OrderResult on the response side carries a field with the same name as txlogisticId, next to its
 * billCode.
 */
package br.com.belrelia.jt.model.request.pedido;

public class Order implements java.io.Serializable {

    protected java.lang.String customerCode;
    protected java.lang.String deliveryType;
    /**
     * The digest is only held here as a string supplied by the caller; this class never computes
     * or checks it, and changing other fields afterwards does not update it.
     */
    protected java.lang.String digest;
    protected java.lang.String expressType;
    protected java.lang.String goodsType;
    protected java.lang.String invoiceAccessKey;
    /**
     * Invoice date and money stay as text, so their format and decimal separator are whatever the
     * caller passes.
     */
    protected java.lang.String invoiceIssueDate;
    protected java.lang.String invoiceMoney;
    protected java.lang.String invoiceNumber;
    protected java.lang.String invoiceSerialNumber;
    /**
     * The list is kept as given: a caller that adds to it after setItems changes this order's
     * items too, and a null list stays null.
     */
    protected java.util.List<br.com.belrelia.jt.model.request.pedido.Item> items;
    /**
     * orderType, totalQuantity and weight are primitive ints that default to 0, so reading 0 does
     * not show whether they were ever set.
     */
    protected int orderType;
    protected java.lang.String payType;
    protected br.com.belrelia.jt.model.request.pedido.Receiver receiver;
    protected br.com.belrelia.jt.model.request.pedido.Sender sender;
    protected java.lang.String serviceType;
    protected java.lang.String taxCode;
    /**
     * totalQuantity is independent of items: three Item entries leave it at 0 unless
     * setTotalQuantity is called.
     */
    protected int totalQuantity;
    protected br.com.belrelia.jt.model.request.pedido.Translate translate;
    protected java.lang.String txlogisticId;
    /**
     * weight is an int, so the caller has to round or scale a fractional value before calling
     * setWeight; 1.5 cannot be stored as such.
     */
    protected int weight;

    public void setCustomerCode(java.lang.String p0) {
        this.customerCode = p0;
    }

    public void setDeliveryType(java.lang.String p0) {
        this.deliveryType = p0;
    }

    public void setDigest(java.lang.String p0) {
        this.digest = p0;
    }

    public void setExpressType(java.lang.String p0) {
        this.expressType = p0;
    }

    public void setGoodsType(java.lang.String p0) {
        this.goodsType = p0;
    }

    public void setInvoiceAccessKey(java.lang.String p0) {
        this.invoiceAccessKey = p0;
    }

    public void setInvoiceIssueDate(java.lang.String p0) {
        this.invoiceIssueDate = p0;
    }

    public void setInvoiceMoney(java.lang.String p0) {
        this.invoiceMoney = p0;
    }

    public void setInvoiceNumber(java.lang.String p0) {
        this.invoiceNumber = p0;
    }

    public void setInvoiceSerialNumber(java.lang.String p0) {
        this.invoiceSerialNumber = p0;
    }

    public void setItems(java.util.List<br.com.belrelia.jt.model.request.pedido.Item> p0) {
        this.items = p0;
    }

    public void setOrderType(int p0) {
        this.orderType = p0;
    }

    public void setPayType(java.lang.String p0) {
        this.payType = p0;
    }

    public void setReceiver(br.com.belrelia.jt.model.request.pedido.Receiver p0) {
        this.receiver = p0;
    }

    public void setSender(br.com.belrelia.jt.model.request.pedido.Sender p0) {
        this.sender = p0;
    }

    public void setServiceType(java.lang.String p0) {
        this.serviceType = p0;
    }

    public void setTaxCode(java.lang.String p0) {
        this.taxCode = p0;
    }

    public void setTotalQuantity(int p0) {
        this.totalQuantity = p0;
    }

    public void setTranslate(br.com.belrelia.jt.model.request.pedido.Translate p0) {
        this.translate = p0;
    }

    public void setTxlogisticId(java.lang.String p0) {
        this.txlogisticId = p0;
    }

    public void setWeight(int p0) {
        this.weight = p0;
    }

    public java.lang.String getCustomerCode() {
        return customerCode;
    }

    public java.lang.String getDeliveryType() {
        return deliveryType;
    }

    public java.lang.String getDigest() {
        return digest;
    }

    public java.lang.String getExpressType() {
        return expressType;
    }

    public java.lang.String getGoodsType() {
        return goodsType;
    }

    public java.lang.String getInvoiceAccessKey() {
        return invoiceAccessKey;
    }

    public java.lang.String getInvoiceIssueDate() {
        return invoiceIssueDate;
    }

    public java.lang.String getInvoiceMoney() {
        return invoiceMoney;
    }

    public java.lang.String getInvoiceNumber() {
        return invoiceNumber;
    }

    public java.lang.String getInvoiceSerialNumber() {
        return invoiceSerialNumber;
    }

    public java.util.List<br.com.belrelia.jt.model.request.pedido.Item> getItems() {
        return items;
    }

    public int getOrderType() {
        return orderType;
    }

    public java.lang.String getPayType() {
        return payType;
    }

    public br.com.belrelia.jt.model.request.pedido.Receiver getReceiver() {
        return receiver;
    }

    public br.com.belrelia.jt.model.request.pedido.Sender getSender() {
        return sender;
    }

    public java.lang.String getServiceType() {
        return serviceType;
    }

    public java.lang.String getTaxCode() {
        return taxCode;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public br.com.belrelia.jt.model.request.pedido.Translate getTranslate() {
        return translate;
    }

    public java.lang.String getTxlogisticId() {
        return txlogisticId;
    }

    public int getWeight() {
        return weight;
    }

}
