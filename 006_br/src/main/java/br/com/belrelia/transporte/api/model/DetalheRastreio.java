/*
 * Holds four values, three strings and a Date, through plain accessors; every field is null until
 * set.
 */
package br.com.belrelia.transporte.api.model;

public class DetalheRastreio implements java.io.Serializable {

    /**
     * Same field name as in ObjetoPostal; nothing here ties the two together.
     */
    protected java.lang.String codigoRastreio;
    /**
     * The Date is kept by reference, so later mutation of the passed object changes this entry.
     */
    protected java.util.Date datahora;
    protected String descricao;
    protected java.lang.String local;

    public void setCodigoRastreio(java.lang.String p0) {
        this.codigoRastreio = p0;
    }

    public void setDatahora(java.util.Date p0) {
        this.datahora = p0;
    }

    public void setDescricao(String p0) {
        this.descricao = p0;
    }

    public void setLocal(java.lang.String p0) {
        this.local = p0;
    }

    public java.lang.String getCodigoRastreio() {
        return codigoRastreio;
    }

    public java.util.Date getDatahora() {
        return datahora;
    }

    public String getDescricao() {
        return descricao;
    }

    public java.lang.String getLocal() {
        return local;
    }

}
