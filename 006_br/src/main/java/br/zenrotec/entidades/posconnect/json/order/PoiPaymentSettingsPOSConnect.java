/*
 * Serializable payment settings nested in OrderPOSConnect: a list of POI identifiers, two print
 * options held as strings, and a reference value. It is write-only, with setters and no getters.
 */
package br.zenrotec.entidades.posconnect.json.order;

public class PoiPaymentSettingsPOSConnect implements java.io.Serializable {

    protected java.util.List<java.lang.String> poiIds;
    protected java.lang.String printMerchant;
    protected java.lang.String printPayment;
    protected java.lang.String referenceTruncado;

    public PoiPaymentSettingsPOSConnect() {
    }

    /**
     * Parameters run printPayment, printMerchant, poiIds, referenceTruncado, which is not the
     * field declaration order, so check positions when calling.
     */
    public PoiPaymentSettingsPOSConnect(java.lang.String p0, java.lang.String p1, java.util.List<java.lang.String> p2, java.lang.String p3) {
        this.printPayment = p0;
        this.printMerchant = p1;
        this.poiIds = p2;
        this.referenceTruncado = p3;
    }

    public void setPoiIds(java.util.List<java.lang.String> p0) {
        this.poiIds = p0;
    }

    public void setPrintMerchant(java.lang.String p0) {
        this.printMerchant = p0;
    }

    public void setPrintPayment(java.lang.String p0) {
        this.printPayment = p0;
    }

    public void setReferenceTruncado(java.lang.String p0) {
        this.referenceTruncado = p0;
    }

}
