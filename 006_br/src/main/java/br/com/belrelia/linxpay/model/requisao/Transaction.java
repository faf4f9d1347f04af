/*
 * Describes the payer-side transaction of a response: authorization code, NSU, return code id,
 * supplier name, mode and the creation and cancellation times. Every field but mode is nullable.
 */
package br.com.belrelia.linxpay.model.requisao;

public class Transaction implements java.io.Serializable {

    protected java.lang.String authorizationCode;
    /**
     * cancelledAt and createdAt are kept as raw strings, so no date format is enforced here and
     * parsing is left to the reader.
     */
    protected java.lang.String cancelledAt;
    protected java.lang.String createdAt;
    /**
     * The only primitive field, so it reads 0 when never set, which can't be told apart from an
     * explicit 0.
     */
    protected int mode;
    protected java.lang.String nsu;
    protected java.lang.String returnCodeId;
    protected java.lang.String supplierName;

    public java.lang.String getAuthorizationCode() {
        return authorizationCode;
    }

    public java.lang.String getCancelledAt() {
        return cancelledAt;
    }

    public java.lang.String getCreatedAt() {
        return createdAt;
    }

    public int getMode() {
        return mode;
    }

    public java.lang.String getNsu() {
        return nsu;
    }

    public java.lang.String getReturnCodeId() {
        return returnCodeId;
    }

    public java.lang.String getSupplierName() {
        return supplierName;
    }

    public void setAuthorizationCode(java.lang.String p0) {
        this.authorizationCode = p0;
    }

    public void setCancelledAt(java.lang.String p0) {
        this.cancelledAt = p0;
    }

    public void setCreatedAt(java.lang.String p0) {
        this.createdAt = p0;
    }

    public void setMode(int p0) {
        this.mode = p0;
    }

    public void setNsu(java.lang.String p0) {
        this.nsu = p0;
    }

    public void setReturnCodeId(java.lang.String p0) {
        this.returnCodeId = p0;
    }

    public void setSupplierName(java.lang.String p0) {
        this.supplierName = p0;
    }

}
