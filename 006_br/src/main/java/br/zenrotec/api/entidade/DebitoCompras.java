/*
 * Serializable holder of one purchase debit: a contract code cdCtr with its purchase value and
 * open balance. cdCtr has a getter but no setter, so it stays 0 unless package or subclass code
 * sets the field.
 */
package br.zenrotec.api.entidade;

public class DebitoCompras implements java.io.Serializable {

    protected int cdCtr;
    protected java.math.BigDecimal vlrCompra;
    protected java.math.BigDecimal vlrSaldo;

    public int getCdCtr() {
        return cdCtr;
    }

    public java.math.BigDecimal getVlrCompra() {
        return vlrCompra;
    }

    public java.math.BigDecimal getVlrSaldo() {
        return vlrSaldo;
    }

    public void setVlrCompra(java.math.BigDecimal p0) {
        this.vlrCompra = p0;
    }

    public void setVlrSaldo(java.math.BigDecimal p0) {
        this.vlrSaldo = p0;
    }

}
