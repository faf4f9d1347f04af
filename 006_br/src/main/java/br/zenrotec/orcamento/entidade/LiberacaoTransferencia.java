/*
 * Holds eight fields, including a list of LiberacaoTransferenciaItens. Every field has a getter,
 * but only cdReq, dtCad and stsCancel have setters. The other fields are filled by JAXB
 * unmarshalling through field access, by subclasses or by code in this package.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class LiberacaoTransferencia implements java.io.Serializable {

    protected int cdEmp;
    protected int cdFilial;
    protected int cdFilialDest;
    protected int cdReq;
    protected int cdUsu;
    protected java.util.Date dtCad;
    protected java.util.List<br.zenrotec.orcamento.entidade.LiberacaoTransferenciaItens> itens;
    protected int stsCancel;

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public int getCdFilialDest() {
        return cdFilialDest;
    }

    public int getCdReq() {
        return cdReq;
    }

    public int getCdUsu() {
        return cdUsu;
    }

    public java.util.Date getDtCad() {
        return dtCad;
    }

    /**
     * Returns the stored list itself, so callers that add or remove entries change this object. It
     * returns null when nothing has filled the list.
     */
    public java.util.List<br.zenrotec.orcamento.entidade.LiberacaoTransferenciaItens> getItens() {
        return itens;
    }

    public int getStsCancel() {
        return stsCancel;
    }

    public void setCdReq(int p0) {
        this.cdReq = p0;
    }

    public void setDtCad(java.util.Date p0) {
        this.dtCad = p0;
    }

    public void setStsCancel(int p0) {
        this.stsCancel = p0;
    }

}
