/*
 * Serializable debit record with customer, branch and debit code and a balance sldDp. The balance
 * is a double, so amounts read from it may carry binary rounding, unlike the BigDecimal values of
 * DebitoFatura, which references this class.
 */
package br.zenrotec.api.entidade;

public class RcDeb implements java.io.Serializable {

    protected int cdCli;
    protected int cdFilial;
    protected int cdRcDeb;
    protected double sldDp;

    public int getCdCli() {
        return cdCli;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public int getCdRcDeb() {
        return cdRcDeb;
    }

    public double getSldDp() {
        return sldDp;
    }

    public void setCdCli(int p0) {
        this.cdCli = p0;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCdRcDeb(int p0) {
        this.cdRcDeb = p0;
    }

    public void setSldDp(double p0) {
        this.sldDp = p0;
    }

}
