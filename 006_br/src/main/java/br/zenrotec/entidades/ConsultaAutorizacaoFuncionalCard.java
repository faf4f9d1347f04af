/*
 * Holds one authorization lookup result: an authorizationID, branch and invoice numbers, an
 * operator name, a store code, the int status stsAutPbm and a url. cdNf and url have setters only
 * but are still bound to XML by field access. No serialVersionUID is declared, so serialization
 * derives one from the class shape. Any change to the members then breaks reading of previously
 * serialized instances.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ConsultaAutorizacaoFuncionalCard implements java.io.Serializable {

    protected java.lang.String authorizationID;
    protected int cdFilial;
    protected int cdNf;
    /**
     * createdAt is a java.sql.Date and dtNf a java.sql.Timestamp, which also carries nanoseconds.
     * Both getters return the stored object itself, so mutating it changes this record.
     */
    protected java.sql.Date createdAt;
    protected java.sql.Timestamp dtNf;
    protected int nfNf;
    protected java.lang.String nomeOperador;
    protected java.lang.String storeCode;
    protected int stsAutPbm;
    protected java.lang.String url;

    public java.lang.String getAuthorizationID() {
        return authorizationID;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public java.sql.Date getCreatedAt() {
        return createdAt;
    }

    public java.sql.Timestamp getDtNf() {
        return dtNf;
    }

    public int getNfNf() {
        return nfNf;
    }

    public java.lang.String getNomeOperador() {
        return nomeOperador;
    }

    public java.lang.String getStoreCode() {
        return storeCode;
    }

    public int getStsAutPbm() {
        return stsAutPbm;
    }

    public void setAuthorizationID(java.lang.String p0) {
        this.authorizationID = p0;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCdNf(int p0) {
        this.cdNf = p0;
    }

    public void setCreatedAt(java.sql.Date p0) {
        this.createdAt = p0;
    }

    public void setDtNf(java.sql.Timestamp p0) {
        this.dtNf = p0;
    }

    public void setNfNf(int p0) {
        this.nfNf = p0;
    }

    public void setNomeOperador(java.lang.String p0) {
        this.nomeOperador = p0;
    }

    public void setStoreCode(java.lang.String p0) {
        this.storeCode = p0;
    }

    public void setStsAutPbm(int p0) {
        this.stsAutPbm = p0;
    }

    public void setUrl(java.lang.String p0) {
        this.url = p0;
    }

}
