/*
 * Keeps an NCC use within a payment: control code, registration date, and the NCC, amortization
 * and balance amounts as doubles, with JAXB binding the fields directly.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcPagNcc implements java.io.Serializable {

    protected int cdCtrNcc;
    protected int cdOrcPag;
    protected int cdOrcPagNcc;
    protected java.util.Date dtCad;
    /**
     * The three amounts are stored as given; vlrSaldo is not computed from vlrNcc and
     * vlrAmortizacao anywhere in this class.
     */
    protected double vlrAmortizacao;
    protected double vlrNcc;
    protected double vlrSaldo;

    public int getCdCtrNcc() {
        return cdCtrNcc;
    }

    public java.util.Date getDtCad() {
        return dtCad;
    }

    public double getVlrAmortizacao() {
        return vlrAmortizacao;
    }

    public double getVlrNcc() {
        return vlrNcc;
    }

    public double getVlrSaldo() {
        return vlrSaldo;
    }

    public void setCdCtrNcc(int p0) {
        this.cdCtrNcc = p0;
    }

    public void setCdOrcPag(int p0) {
        this.cdOrcPag = p0;
    }

    public void setCdOrcPagNcc(int p0) {
        this.cdOrcPagNcc = p0;
    }

}
