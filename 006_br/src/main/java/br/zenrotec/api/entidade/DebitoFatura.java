/*
 * Serializable holder of one open invoice debit listed for settlement: invoice number, due date,
 * the RcDeb record it belongs to and its money amounts. Every field has a plain getter and setter
 * with no checks, so any amount may be null and nothing ties vlrTotal to the saldo, juros and
 * desconto values.
 */
package br.zenrotec.api.entidade;

public class DebitoFatura implements java.io.Serializable {

    /**
     * java.sql.Date carries only a date value, matching an SQL DATE column.
     */
    protected java.sql.Date dtVencto;
    protected java.lang.String nrFatura;
    protected br.zenrotec.api.entidade.RcDeb rcDeb;
    /**
     * Amounts start as null, unlike FaturaPagaItem whose amounts default to zero, so code that
     * sums them must handle null.
     */
    protected java.math.BigDecimal vlrDesconto;
    protected java.math.BigDecimal vlrJuros;
    protected java.math.BigDecimal vlrSaldo;
    protected java.math.BigDecimal vlrTotal;

    public java.sql.Date getDtVencto() {
        return dtVencto;
    }

    public java.lang.String getNrFatura() {
        return nrFatura;
    }

    public br.zenrotec.api.entidade.RcDeb getRcDeb() {
        return rcDeb;
    }

    public java.math.BigDecimal getVlrDesconto() {
        return vlrDesconto;
    }

    public java.math.BigDecimal getVlrJuros() {
        return vlrJuros;
    }

    public java.math.BigDecimal getVlrSaldo() {
        return vlrSaldo;
    }

    public java.math.BigDecimal getVlrTotal() {
        return vlrTotal;
    }

    public void setDtVencto(java.sql.Date p0) {
        this.dtVencto = p0;
    }

    public void setNrFatura(java.lang.String p0) {
        this.nrFatura = p0;
    }

    public void setRcDeb(br.zenrotec.api.entidade.RcDeb p0) {
        this.rcDeb = p0;
    }

    public void setVlrDesconto(java.math.BigDecimal p0) {
        this.vlrDesconto = p0;
    }

    public void setVlrJuros(java.math.BigDecimal p0) {
        this.vlrJuros = p0;
    }

    public void setVlrSaldo(java.math.BigDecimal p0) {
        this.vlrSaldo = p0;
    }

    public void setVlrTotal(java.math.BigDecimal p0) {
        this.vlrTotal = p0;
    }

}
