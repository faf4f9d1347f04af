/*
 * Describes one line of goods in an Order's items list, with descriptive text fields and a numeric
 * itemType.
 */
package br.com.belrelia.jt.model.request.pedido;

public class Item implements java.io.Serializable {

    protected java.lang.String desc;
    protected java.lang.String itemName;
    protected java.lang.String itemNcm;
    /**
     * As a primitive int, itemType reads 0 when it was never set, so an unset item cannot be told
     * apart from one explicitly set to 0.
     */
    protected int itemType;
    protected java.lang.String number;

    public void setDesc(java.lang.String p0) {
        this.desc = p0;
    }

    public void setItemName(java.lang.String p0) {
        this.itemName = p0;
    }

    public void setItemNcm(java.lang.String p0) {
        this.itemNcm = p0;
    }

    public void setItemType(int p0) {
        this.itemType = p0;
    }

    public void setNumber(java.lang.String p0) {
        this.number = p0;
    }

    public java.lang.String getDesc() {
        return desc;
    }

    public java.lang.String getItemName() {
        return itemName;
    }

    public java.lang.String getItemNcm() {
        return itemNcm;
    }

    public int getItemType() {
        return itemType;
    }

    public java.lang.String getNumber() {
        return number;
    }

}
