/*
 * Pairs a billCode with a txlogisticId, the same field name that Order carries on the request
 * side; both are plain strings that stay null when never set.
 */
package br.com.belrelia.jt.model.response.pedido;

public class OrderResult implements java.io.Serializable {

    protected java.lang.String billCode;
    protected java.lang.String txlogisticId;

    public java.lang.String getBillCode() {
        return billCode;
    }

    public java.lang.String getTxlogisticId() {
        return txlogisticId;
    }

    public void setBillCode(java.lang.String p0) {
        this.billCode = p0;
    }

    public void setTxlogisticId(java.lang.String p0) {
        this.txlogisticId = p0;
    }

}
