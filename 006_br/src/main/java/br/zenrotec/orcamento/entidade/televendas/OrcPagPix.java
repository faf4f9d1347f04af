/*
 * Records a Pix payment with acquirer, bank code, transaction number and the codes tying it to its
 * payment, bound to XML through JAXB field access.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcPagPix implements java.io.Serializable {

    protected java.lang.String adquirente;
    /**
     * cdBanco is a String, so a code with leading zeros such as "001" keeps them, where an int
     * field would turn it into 1.
     */
    protected java.lang.String cdBanco;
    protected int cdOrcPag;
    protected int cdOrcPagPix;
    protected java.lang.String nrTransacao;

    public java.lang.String getAdquirente() {
        return adquirente;
    }

    public java.lang.String getCdBanco() {
        return cdBanco;
    }

    public int getCdOrcPagPix() {
        return cdOrcPagPix;
    }

    public java.lang.String getNrTransacao() {
        return nrTransacao;
    }

    public void setAdquirente(java.lang.String p0) {
        this.adquirente = p0;
    }

    public void setCdBanco(java.lang.String p0) {
        this.cdBanco = p0;
    }

    public void setCdOrcPag(int p0) {
        this.cdOrcPag = p0;
    }

    public void setCdOrcPagPix(int p0) {
        this.cdOrcPagPix = p0;
    }

    public void setNrTransacao(java.lang.String p0) {
        this.nrTransacao = p0;
    }

}
