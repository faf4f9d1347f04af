/*
 * Bundles seventeen fields with setters only into one record that JAXB marshals through its
 * fields. They include two java.sql.Date values, four float amounts and a list of
 * FaturaClienteItens. With no getters, the values reach other code through XML marshalling, Java
 * serialization, subclasses or code in this package.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class FaturaCliente implements java.io.Serializable {

    protected int ano;
    protected int cdCli;
    protected int cdCtrFecha;
    protected int cdRcDeb;
    protected int cob;
    protected java.sql.Date dtDp;
    protected java.sql.Date dtVencto;
    /**
     * The list is stored by reference, so items the caller adds to it afterwards also appear here.
     * It stays null until set, and JAXB then leaves it out.
     */
    protected java.util.List<br.zenrotec.orcamento.entidade.FaturaClienteItens> faturaClienteItens;
    protected java.lang.String nmFant;
    protected int nrDp;
    protected java.lang.String nrFatura;
    protected int parc;
    protected int stsDp;
    /**
     * The four amounts are float, which keeps about seven significant digits. For example,
     * 123456.78f is stored as 123456.78125, and adding many such values can let rounding build up.
     */
    protected float vlrDesconto;
    protected float vlrDp;
    protected float vlrPagamento;
    protected float vlrSld;

    public void setAno(int p0) {
        this.ano = p0;
    }

    public void setCdCli(int p0) {
        this.cdCli = p0;
    }

    public void setCdCtrFecha(int p0) {
        this.cdCtrFecha = p0;
    }

    public void setCdRcDeb(int p0) {
        this.cdRcDeb = p0;
    }

    public void setCob(int p0) {
        this.cob = p0;
    }

    public void setDtDp(java.sql.Date p0) {
        this.dtDp = p0;
    }

    public void setDtVencto(java.sql.Date p0) {
        this.dtVencto = p0;
    }

    public void setFaturaClienteItens(java.util.List<br.zenrotec.orcamento.entidade.FaturaClienteItens> p0) {
        this.faturaClienteItens = p0;
    }

    public void setNmFant(java.lang.String p0) {
        this.nmFant = p0;
    }

    public void setNrDp(int p0) {
        this.nrDp = p0;
    }

    public void setNrFatura(java.lang.String p0) {
        this.nrFatura = p0;
    }

    public void setParc(int p0) {
        this.parc = p0;
    }

    public void setStsDp(int p0) {
        this.stsDp = p0;
    }

    public void setVlrDesconto(float p0) {
        this.vlrDesconto = p0;
    }

    public void setVlrDp(float p0) {
        this.vlrDp = p0;
    }

    public void setVlrPagamento(float p0) {
        this.vlrPagamento = p0;
    }

    public void setVlrSld(float p0) {
        this.vlrSld = p0;
    }

}
