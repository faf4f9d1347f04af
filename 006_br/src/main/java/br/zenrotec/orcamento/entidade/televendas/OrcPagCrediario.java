/*
 * Holds one crediario payment part with its cdMdlVd code, cdOrcPag link, installment count and
 * float amount, bound to XML through JAXB field access.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcPagCrediario implements java.io.Serializable {

    protected int cdMdlVd;
    protected int cdOrcPag;
    protected int cdOrcPagCrediario;
    protected int qtdeParc;
    protected float vlrPag;

    public OrcPagCrediario() {
    }

    /**
     * Fills only vlrPag, which is read through no getter here. Chain setCdMdlVd and setQtdeParc,
     * both returning this, to finish the object, as in new
     * OrcPagCrediario(99.9f).setQtdeParc(3).setCdMdlVd(2).
     */
    public OrcPagCrediario(float p0) {
        this.vlrPag = p0;
    }

    public int getCdMdlVd() {
        return cdMdlVd;
    }

    public int getCdOrcPagCrediario() {
        return cdOrcPagCrediario;
    }

    public int getQtdeParc() {
        return qtdeParc;
    }

    public br.zenrotec.orcamento.entidade.televendas.OrcPagCrediario setCdMdlVd(int p0) {
        this.cdMdlVd = p0;
        return this;
    }

    public void setCdOrcPag(int p0) {
        this.cdOrcPag = p0;
    }

    public void setCdOrcPagCrediario(int p0) {
        this.cdOrcPagCrediario = p0;
    }

    public br.zenrotec.orcamento.entidade.televendas.OrcPagCrediario setQtdeParc(int p0) {
        this.qtdeParc = p0;
        return this;
    }

}
