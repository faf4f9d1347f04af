/*
 * Serializable link row joining a credit entry, identified by company, branch, debit code and
 * cdDpLanc, to a bank entry cdBcLanc. All five fields are ints with plain accessors and stay 0
 * until set.
 */
package br.zenrotec.api.entidade;

public class RcCredBcLanc implements java.io.Serializable {

    protected int cdBcLanc;
    protected int cdDpLanc;
    protected int cdEmp;
    protected int cdFilial;
    protected int cdRcDeb;

    public int getCdBcLanc() {
        return cdBcLanc;
    }

    public int getCdDpLanc() {
        return cdDpLanc;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public int getCdRcDeb() {
        return cdRcDeb;
    }

    public void setCdBcLanc(int p0) {
        this.cdBcLanc = p0;
    }

    public void setCdDpLanc(int p0) {
        this.cdDpLanc = p0;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCdRcDeb(int p0) {
        this.cdRcDeb = p0;
    }

}
