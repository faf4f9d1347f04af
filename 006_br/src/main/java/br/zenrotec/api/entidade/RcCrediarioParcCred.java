/*
 * Serializable credit on a contract cdCtr, keyed by cdCtrCred, with company, branch, document
 * code, credit date and value; FaturaBaixa groups these by cdDoc.
 */
package br.zenrotec.api.entidade;

public class RcCrediarioParcCred implements java.io.Serializable {

    protected int cdCtr;
    protected int cdCtrCred;
    protected int cdDoc;
    protected int cdEmp;
    protected int cdFilial;
    protected java.util.Date dtCred;
    protected java.math.BigDecimal vlrCred;

    public int getCdCtr() {
        return cdCtr;
    }

    public int getCdCtrCred() {
        return cdCtrCred;
    }

    public int getCdDoc() {
        return cdDoc;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public java.util.Date getDtCred() {
        return dtCred;
    }

    public java.math.BigDecimal getVlrCred() {
        return vlrCred;
    }

    public void setCdCtr(int p0) {
        this.cdCtr = p0;
    }

    public void setCdCtrCred(int p0) {
        this.cdCtrCred = p0;
    }

    public void setCdDoc(int p0) {
        this.cdDoc = p0;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    /**
     * Parses the text after trimming spaces, so " 12.50 " stores 12.50 with scale 2; null stores
     * null, and text that is not a decimal number throws NumberFormatException.
     */
    public void setVlrCred(java.lang.String p0) {
        this.vlrCred = p0 == null ? null : new java.math.BigDecimal(p0.trim());
    }

    public void setVlrCred(java.math.BigDecimal p0) {
        this.vlrCred = p0;
    }

}
