/*
 * Link between a payment cdCtrPgto and a credit named by cdCrt and cdCtrCred; its fields can be
 * set but not read back through methods.
 */
package br.zenrotec.api.entidade;

public class RcPgtoPdvRcCrediarioParcCred implements java.io.Serializable {

    protected int cdCrt;
    protected int cdCtrCred;
    protected int cdCtrPgto;

    public void setCdCrt(int p0) {
        this.cdCrt = p0;
    }

    public void setCdCtrCred(int p0) {
        this.cdCtrCred = p0;
    }

    public void setCdCtrPgto(int p0) {
        this.cdCtrPgto = p0;
    }

}
