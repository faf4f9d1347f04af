/*
 * Stores a deposit payment: the acquirer, the deposit number as a String, and the two int codes
 * linking it to its payment, bound to XML by JAXB field access. The codes are reached here only
 * through setters, so reading them back depends on the XML binding or on field access from the
 * package.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcPagDeposito implements java.io.Serializable {

    protected java.lang.String adquirente;
    protected int cdOrcPag;
    protected int cdOrcPagDeposito;
    protected java.lang.String nrDeposito;

    public java.lang.String getAdquirente() {
        return adquirente;
    }

    public java.lang.String getNrDeposito() {
        return nrDeposito;
    }

    public void setAdquirente(java.lang.String p0) {
        this.adquirente = p0;
    }

    public void setCdOrcPag(int p0) {
        this.cdOrcPag = p0;
    }

    public void setCdOrcPagDeposito(int p0) {
        this.cdOrcPagDeposito = p0;
    }

    public void setNrDeposito(java.lang.String p0) {
        this.nrDeposito = p0;
    }

}
