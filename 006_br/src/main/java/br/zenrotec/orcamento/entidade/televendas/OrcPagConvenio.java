/*
 * Records a convenio payment keyed by cdConv, cdMdlVd and cdOrcPag, with an installment count and
 * a float amount, bound to XML by JAXB field access.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcPagConvenio implements java.io.Serializable {

    protected int cdConv;
    protected int cdMdlVd;
    protected int cdOrcPag;
    protected int cdOrcPagConvenio;
    protected int qtdeParc;
    protected float vlrPag;

    public OrcPagConvenio() {
    }

    /**
     * Sets only vlrPag and leaves every int field at 0. For example, new
     * OrcPagConvenio(150.0f).setCdConv(3).setCdMdlVd(1) builds a keyed object in one expression
     * through the two setters that return this.
     */
    public OrcPagConvenio(float p0) {
        this.vlrPag = p0;
    }

    public int getCdConv() {
        return cdConv;
    }

    public int getCdMdlVd() {
        return cdMdlVd;
    }

    public int getCdOrcPagConvenio() {
        return cdOrcPagConvenio;
    }

    public int getQtdeParc() {
        return qtdeParc;
    }

    public br.zenrotec.orcamento.entidade.televendas.OrcPagConvenio setCdConv(int p0) {
        this.cdConv = p0;
        return this;
    }

    public br.zenrotec.orcamento.entidade.televendas.OrcPagConvenio setCdMdlVd(int p0) {
        this.cdMdlVd = p0;
        return this;
    }

    public void setCdOrcPag(int p0) {
        this.cdOrcPag = p0;
    }

    public void setCdOrcPagConvenio(int p0) {
        this.cdOrcPagConvenio = p0;
    }

    public void setQtdeParc(int p0) {
        this.qtdeParc = p0;
    }

}
