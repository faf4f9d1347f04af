/*
 * Read-only serializable record of a client code with credit and debit point totals; no setters
 * exist.
 */
package br.zenrotec.entidade.pontosExterno;

public class PontosExt implements java.io.Serializable {

    protected int cdCliOrc;
    protected double ptsCredito;
    protected double ptsDebito;

    public int getCdCliOrc() {
        return cdCliOrc;
    }

    public double getPtsCredito() {
        return ptsCredito;
    }

    public double getPtsDebito() {
        return ptsDebito;
    }

}
