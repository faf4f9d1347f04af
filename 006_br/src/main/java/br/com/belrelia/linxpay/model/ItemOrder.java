/*
 * Describes one order line with category, code and description as text, and quantity and amounts
 * as numbers; each setter stores its value, and nothing derives one field from another.
 */
package br.com.belrelia.linxpay.model;

public class ItemOrder implements java.io.Serializable {

    protected java.lang.String category;
    protected java.lang.String code;
    protected java.lang.String description;
    /**
     * Amounts are doubles, so a value like 0.1 is held in binary floating point, and sums of such
     * values may not be exact to the cent.
     */
    protected double discontAmount;
    protected int quantity;
    /**
     * subTotal is not computed: with quantity 3, unitAmount 10.0 and discontAmount 2.0 it stays
     * 0.0 until setSubTotal is called, whatever the other three hold.
     */
    protected double subTotal;
    protected double unitAmount;

    public void setCategory(java.lang.String p0) {
        this.category = p0;
    }

    public void setCode(java.lang.String p0) {
        this.code = p0;
    }

    public void setDescription(java.lang.String p0) {
        this.description = p0;
    }

    public void setDiscontAmount(double p0) {
        this.discontAmount = p0;
    }

    public void setQuantity(int p0) {
        this.quantity = p0;
    }

    public void setSubTotal(double p0) {
        this.subTotal = p0;
    }

    public void setUnitAmount(double p0) {
        this.unitAmount = p0;
    }

    public java.lang.String getCategory() {
        return category;
    }

    public java.lang.String getCode() {
        return code;
    }

    public java.lang.String getDescription() {
        return description;
    }

    public double getDiscontAmount() {
        return discontAmount;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getSubTotal() {
        return subTotal;
    }

    public double getUnitAmount() {
        return unitAmount;
    }

}
