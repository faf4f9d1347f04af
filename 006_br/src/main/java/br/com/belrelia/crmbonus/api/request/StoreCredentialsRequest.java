/*
 * Carries a store's CNPJ, identifier and key. They are set one at a time through setters and read
 * back through getters with no checks. The same three values also appear in AuthTokenRequest.
 */
package br.com.belrelia.crmbonus.api.request;

public class StoreCredentialsRequest implements java.io.Serializable {

    protected java.lang.String cnpj;
    protected java.lang.String identifier;
    protected java.lang.String key;

    public void setCnpj(java.lang.String p0) {
        this.cnpj = p0;
    }

    public void setIdentifier(java.lang.String p0) {
        this.identifier = p0;
    }

    public void setKey(java.lang.String p0) {
        this.key = p0;
    }

    public java.lang.String getCnpj() {
        return cnpj;
    }

    public java.lang.String getIdentifier() {
        return identifier;
    }

    public java.lang.String getKey() {
        return key;
    }

}
