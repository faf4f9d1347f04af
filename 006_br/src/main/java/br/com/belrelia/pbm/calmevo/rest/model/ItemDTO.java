/*
 * One line item of a calmeVo transaction, mixing values sent with the request, such as EAN, name,
 * quantity and prices, with values the answer fills in, such as approved quantity, rejection
 * reason, factory price and retail transfer value.
 */
package br.com.belrelia.pbm.calmevo.rest.model;

public class ItemDTO implements java.io.Serializable {

    /**
     * Wrapper types stay null when never set, while the int and double fields read 0.
     */
    protected java.lang.Integer approvedQuantity;
    /**
     * categoryId, productName, quantity, storeMaximumPrice and storePrice have setters only, so
     * they can't be read back through getters of this class.
     */
    protected int categoryId;
    protected java.lang.String ean;
    protected java.lang.Double factoryPrice;
    protected java.lang.String productName;
    protected int quantity;
    protected java.lang.String rejectionReason;
    protected java.lang.Double retailTransferValue;
    protected java.lang.Double salePrice;
    protected java.lang.Double storeMaximumPrice;
    /**
     * A primitive, unlike the other prices, so a store price of 0 can't be told apart from one
     * never given.
     */
    protected double storePrice;

    public java.lang.Integer getApprovedQuantity() {
        return approvedQuantity;
    }

    public java.lang.String getEan() {
        return ean;
    }

    public java.lang.Double getFactoryPrice() {
        return factoryPrice;
    }

    public java.lang.String getRejectionReason() {
        return rejectionReason;
    }

    public java.lang.Double getRetailTransferValue() {
        return retailTransferValue;
    }

    public java.lang.Double getSalePrice() {
        return salePrice;
    }

    public void setCategoryId(int p0) {
        this.categoryId = p0;
    }

    public void setEan(java.lang.String p0) {
        this.ean = p0;
    }

    public void setProductName(java.lang.String p0) {
        this.productName = p0;
    }

    public void setQuantity(int p0) {
        this.quantity = p0;
    }

    public void setSalePrice(java.lang.Double p0) {
        this.salePrice = p0;
    }

    public void setStoreMaximumPrice(java.lang.Double p0) {
        this.storeMaximumPrice = p0;
    }

    public void setStorePrice(double p0) {
        this.storePrice = p0;
    }

    public void setApprovedQuantity(java.lang.Integer p0) {
        this.approvedQuantity = p0;
    }

    public void setFactoryPrice(java.lang.Double p0) {
        this.factoryPrice = p0;
    }

    public void setRejectionReason(java.lang.String p0) {
        this.rejectionReason = p0;
    }

    public void setRetailTransferValue(java.lang.Double p0) {
        this.retailTransferValue = p0;
    }

}
