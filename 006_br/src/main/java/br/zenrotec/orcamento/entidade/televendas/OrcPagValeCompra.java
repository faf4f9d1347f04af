/*
 * Links a purchase voucher, identified by its String code and an int origin type, to a payment
 * through two int codes, and is bound to XML by JAXB field access.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcPagValeCompra implements java.io.Serializable {

    protected int cdOrcPag;
    protected int cdOrcPagValeCompra;
    protected java.lang.String cdValeCompra;
    /**
     * tpOrigem is a raw int with no enum or range check here.
     */
    protected int tpOrigem;

    public java.lang.String getCdValeCompra() {
        return cdValeCompra;
    }

    public int getTpOrigem() {
        return tpOrigem;
    }

    public void setCdOrcPag(int p0) {
        this.cdOrcPag = p0;
    }

    public void setCdOrcPagValeCompra(int p0) {
        this.cdOrcPagValeCompra = p0;
    }

    public void setCdValeCompra(java.lang.String p0) {
        this.cdValeCompra = p0;
    }

    public void setTpOrigem(int p0) {
        this.tpOrigem = p0;
    }

}
