/*
 * Holds a client's debit entry. It has client, till, company, branch and cdRcDebito codes, a type
 * text, three dates, an ECF number, and invoice number and installment strings. It also holds a
 * nested FaturaCliente and four double amounts. Every field has a setter, getters exist only for
 * cdEmp, cdFilial and cdRcDebito, and JAXB binds all fields directly.
 */
package br.zenrotec.orcamento.entidade;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ClienteDebito implements java.io.Serializable {

    protected int cdCli;
    protected int cdCx;
    protected int cdEmp;
    protected int cdFilial;
    protected int cdRcDebito;
    protected java.lang.String dsTpLanc;
    /**
     * The three dates are java.sql.Date values, holding calendar dates over JDBC.
     */
    protected java.sql.Date dtLancto;
    protected java.sql.Date dtVencto;
    protected java.sql.Date dtfecha;
    /**
     * faturaCliente keeps the reference passed to setFaturaCliente, so the FaturaCliente object is
     * shared with the caller.
     */
    protected br.zenrotec.orcamento.entidade.FaturaCliente faturaCliente;
    protected int nrEcf;
    protected java.lang.String nrFatura;
    /**
     * parcela and nrFatura are Strings, so their text, leading zeros included, is kept exactly as
     * given.
     */
    protected java.lang.String parcela;
    /**
     * tpReg is a plain int, and this class gives none of its values a meaning.
     */
    protected int tpReg;
    protected double vlrDesconto;
    protected double vlrEncargos;
    protected double vlrLiquido;
    /**
     * The four amounts are set separately and no setter derives vlrLiquido. Setting vlrTotal 100,
     * vlrDesconto 10 and vlrEncargos 2 leaves vlrLiquido at whatever was last stored, 0.0 on a new
     * object.
     */
    protected double vlrTotal;

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    /**
     * Returns 0 while setCdRcDebito has not been called.
     */
    public int getCdRcDebito() {
        return cdRcDebito;
    }

    public void setCdCli(int p0) {
        this.cdCli = p0;
    }

    public void setCdCx(int p0) {
        this.cdCx = p0;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCdRcDebito(int p0) {
        this.cdRcDebito = p0;
    }

    public void setDsTpLanc(java.lang.String p0) {
        this.dsTpLanc = p0;
    }

    public void setDtLancto(java.sql.Date p0) {
        this.dtLancto = p0;
    }

    public void setDtVencto(java.sql.Date p0) {
        this.dtVencto = p0;
    }

    public void setDtfecha(java.sql.Date p0) {
        this.dtfecha = p0;
    }

    public void setFaturaCliente(br.zenrotec.orcamento.entidade.FaturaCliente p0) {
        this.faturaCliente = p0;
    }

    public void setNrEcf(int p0) {
        this.nrEcf = p0;
    }

    public void setNrFatura(java.lang.String p0) {
        this.nrFatura = p0;
    }

    public void setParcela(java.lang.String p0) {
        this.parcela = p0;
    }

    public void setTpReg(int p0) {
        this.tpReg = p0;
    }

    public void setVlrDesconto(double p0) {
        this.vlrDesconto = p0;
    }

    public void setVlrEncargos(double p0) {
        this.vlrEncargos = p0;
    }

    public void setVlrLiquido(double p0) {
        this.vlrLiquido = p0;
    }

    public void setVlrTotal(double p0) {
        this.vlrTotal = p0;
    }

}
