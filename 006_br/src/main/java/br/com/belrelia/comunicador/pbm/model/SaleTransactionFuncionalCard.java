/*
 * Carries a sale transaction's authorization id, creation time and store code as strings. It is
 * filled only through setters, and the creation time is text rather than a parsed date.
 */
package br.com.belrelia.comunicador.pbm.model;

public class SaleTransactionFuncionalCard implements java.io.Serializable {

    protected java.lang.String authorizationID;
    protected java.lang.String createdAt;
    protected java.lang.String storeCode;

    public void setAuthorizationID(java.lang.String p0) {
        this.authorizationID = p0;
    }

    public void setCreatedAt(java.lang.String p0) {
        this.createdAt = p0;
    }

    public void setStoreCode(java.lang.String p0) {
        this.storeCode = p0;
    }

}
