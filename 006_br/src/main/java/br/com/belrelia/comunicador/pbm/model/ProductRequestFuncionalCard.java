/*
 * Describes one product in a request: barcode, description, quantity, prices, discounts, total and
 * an optional medical prescription. Every numeric value, including quantity and prices, is held as
 * a String. The caller must therefore format numbers before setting them and parse them after
 * reading them, because nothing here converts or checks them. The prescription is a nested object
 * stored by reference.
 */
package br.com.belrelia.comunicador.pbm.model;

public class ProductRequestFuncionalCard implements java.io.Serializable {

    protected java.lang.String descontoPosPbm;
    protected java.lang.String description;
    protected java.lang.String discount;
    protected java.lang.String ean;
    protected java.lang.String maxConsumerPrice;
    /**
     * Null until setMedicalPrescription is called.
     */
    protected MedicalPrescriptionFuncionalCard medicalPrescription;
    protected java.lang.String precoItec;
    /**
     * Quantity is text like the amounts, so "2" and "2.0" count as distinct values here.
     */
    protected java.lang.String quantity;
    /**
     * Set independently of quantity and prices; no method here derives the total from them.
     */
    protected java.lang.String total;

    public java.lang.String getDescontoPosPbm() {
        return descontoPosPbm;
    }

    public java.lang.String getDescription() {
        return description;
    }

    public java.lang.String getDiscount() {
        return discount;
    }

    public java.lang.String getEan() {
        return ean;
    }

    public java.lang.String getMaxConsumerPrice() {
        return maxConsumerPrice;
    }

    public MedicalPrescriptionFuncionalCard getMedicalPrescription() {
        return medicalPrescription;
    }

    public java.lang.String getPrecoItec() {
        return precoItec;
    }

    public java.lang.String getQuantity() {
        return quantity;
    }

    public java.lang.String getTotal() {
        return total;
    }

    public void setDescontoPosPbm(java.lang.String p0) {
        this.descontoPosPbm = p0;
    }

    public void setDescription(java.lang.String p0) {
        this.description = p0;
    }

    public void setDiscount(java.lang.String p0) {
        this.discount = p0;
    }

    public void setEan(java.lang.String p0) {
        this.ean = p0;
    }

    public void setMaxConsumerPrice(java.lang.String p0) {
        this.maxConsumerPrice = p0;
    }

    public void setMedicalPrescription(MedicalPrescriptionFuncionalCard p0) {
        this.medicalPrescription = p0;
    }

    public void setPrecoItec(java.lang.String p0) {
        this.precoItec = p0;
    }

    public void setQuantity(java.lang.String p0) {
        this.quantity = p0;
    }

    public void setTotal(java.lang.String p0) {
        this.total = p0;
    }

}
