/*
 * Mutable, serializable line item for a POS order: a description, a quantity kept as text, and an
 * integer amount in cents. It offers setters but no getters.
 */
package br.zenrotec.entidades.posconnect.json.order;

public class ItemPOSConnect implements java.io.Serializable {

    protected java.lang.String description;
    protected java.lang.String quantity;
    protected java.lang.Integer valorEmCentavos;

    public ItemPOSConnect() {
    }

    /**
     * Argument order differs from field order: amount first, then description, then quantity.
     */
    public ItemPOSConnect(java.lang.Integer p0, java.lang.String p1, java.lang.String p2) {
        this.valorEmCentavos = p0;
        this.description = p1;
        this.quantity = p2;
    }

    public void setDescription(java.lang.String p0) {
        this.description = p0;
    }

    public void setQuantity(java.lang.String p0) {
        this.quantity = p0;
    }

    public void setValorEmCentavos(java.lang.Integer p0) {
        this.valorEmCentavos = p0;
    }

}
