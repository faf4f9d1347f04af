/*
 * Describes a duplicata payment: condition code and text, company, installment count, acquirer and
 * the list of bank boletos issued for it, with fields bound to XML by JAXB field access. The int
 * codes cdOrcPag and cdOrcPagDuplicata link it to its payment and are only written through setters
 * here.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcPagDuplicata implements java.io.Serializable {

    protected java.lang.String adquirente;
    /**
     * Has no initializer, so getBoletoBancarios returns null until the list is filled by
     * unmarshalling or field access. Once present, the getter hands out the list itself, so
     * changes a caller makes to it change this object.
     */
    protected java.util.List<br.zenrotec.orcamento.entidade.televendas.OrcPagDuplicataBoletoBancario> boletoBancarios;
    protected int cdCondPgto;
    protected int cdEmp;
    protected int cdOrcPag;
    protected int cdOrcPagDuplicata;
    protected java.lang.String dsCondPgto;
    protected int qtParc;

    public java.lang.String getAdquirente() {
        return adquirente;
    }

    public java.util.List<br.zenrotec.orcamento.entidade.televendas.OrcPagDuplicataBoletoBancario> getBoletoBancarios() {
        return boletoBancarios;
    }

    public int getCdCondPgto() {
        return cdCondPgto;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdOrcPagDuplicata() {
        return cdOrcPagDuplicata;
    }

    public java.lang.String getDsCondPgto() {
        return dsCondPgto;
    }

    public int getQtParc() {
        return qtParc;
    }

    public void setAdquirente(java.lang.String p0) {
        this.adquirente = p0;
    }

    public void setCdCondPgto(int p0) {
        this.cdCondPgto = p0;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdOrcPag(int p0) {
        this.cdOrcPag = p0;
    }

    public void setCdOrcPagDuplicata(int p0) {
        this.cdOrcPagDuplicata = p0;
    }

    public void setDsCondPgto(java.lang.String p0) {
        this.dsCondPgto = p0;
    }

    public void setQtParc(int p0) {
        this.qtParc = p0;
    }

}
