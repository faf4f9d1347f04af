/*
 * Groups nine int, boolean, double and String fields with references to a Cidade, a Filial and a
 * ParEmpresa in one object ready for JAXB and serialization. Only four fields have getters. The
 * rest are set by callers and reach the XML through JAXB field access, which also marshals the
 * referenced objects.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class Empresa implements java.io.Serializable {

    protected int cdCondicaoPgtoPadrao;
    protected int cdEmp;
    /**
     * Java serialization writes the Cidade, Filial and ParEmpresa objects along with this one. If
     * any non-null one belongs to a class that is not Serializable, writeObject throws
     * NotSerializableException.
     */
    protected br.zenrotec.entidades.Cidade cidade;
    /**
     * descontoVerbaEmPrecoDeOferta and flagNumrCartaoFidelidade are plain ints with no range
     * check, so any int value is stored as passed.
     */
    protected int descontoVerbaEmPrecoDeOferta;
    protected br.zenrotec.orcamento.entidade.Filial filial;
    protected int flagNumrCartaoFidelidade;
    /**
     * flagTransfOrc defaults to false, and JAXB always marshals it because a primitive boolean
     * cannot be absent.
     */
    protected boolean flagTransfOrc;
    protected java.lang.String nmFant;
    protected br.zenrotec.entidades.ParEmpresa parEmpresa;
    protected java.lang.String rzEmp;
    protected java.lang.String ufEmpresa;
    /**
     * vlrCobraTaxaTele is a binary double, so a decimal input such as 0.1 is held only
     * approximately.
     */
    protected double vlrCobraTaxaTele;

    public int getCdCondicaoPgtoPadrao() {
        return cdCondicaoPgtoPadrao;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public br.zenrotec.entidades.ParEmpresa getParEmpresa() {
        return parEmpresa;
    }

    public java.lang.String getUfEmpresa() {
        return ufEmpresa;
    }

    public void setCdCondicaoPgtoPadrao(int p0) {
        this.cdCondicaoPgtoPadrao = p0;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCidade(br.zenrotec.entidades.Cidade p0) {
        this.cidade = p0;
    }

    public void setDescontoVerbaEmPrecoDeOferta(int p0) {
        this.descontoVerbaEmPrecoDeOferta = p0;
    }

    public void setFilial(br.zenrotec.orcamento.entidade.Filial p0) {
        this.filial = p0;
    }

    public void setFlagNumrCartaoFidelidade(int p0) {
        this.flagNumrCartaoFidelidade = p0;
    }

    public void setFlagTransfOrc(boolean p0) {
        this.flagTransfOrc = p0;
    }

    public void setNmFant(java.lang.String p0) {
        this.nmFant = p0;
    }

    public void setParEmpresa(br.zenrotec.entidades.ParEmpresa p0) {
        this.parEmpresa = p0;
    }

    public void setRzEmp(java.lang.String p0) {
        this.rzEmp = p0;
    }

    public void setUfEmpresa(java.lang.String p0) {
        this.ufEmpresa = p0;
    }

    public void setVlrCobraTaxaTele(double p0) {
        this.vlrCobraTaxaTele = p0;
    }

}
