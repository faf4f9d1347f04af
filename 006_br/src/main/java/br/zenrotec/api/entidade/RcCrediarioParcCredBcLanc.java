/*
 * Serializable link row joining a credit, named by company, contract cdCtr and credit code
 * cdCtrCred, to a bank entry cdBcLanc. All four fields are ints with plain accessors and default
 * to 0.
 */
package br.zenrotec.api.entidade;

public class RcCrediarioParcCredBcLanc implements java.io.Serializable {

    protected int cdBcLanc;
    protected int cdCtr;
    protected int cdCtrCred;
    protected int cdEmp;

    public int getCdBcLanc() {
        return cdBcLanc;
    }

    public int getCdCtr() {
        return cdCtr;
    }

    public int getCdCtrCred() {
        return cdCtrCred;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public void setCdBcLanc(int p0) {
        this.cdBcLanc = p0;
    }

    public void setCdCtr(int p0) {
        this.cdCtr = p0;
    }

    public void setCdCtrCred(int p0) {
        this.cdCtrCred = p0;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

}
