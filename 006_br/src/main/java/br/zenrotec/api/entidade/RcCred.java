/*
 * Serializable credit entry booked against a debit cdRcDeb with a payment document code cdDoc, a
 * payment date, history text and paid, discount and interest amounts. FaturaBaixa groups these
 * entries by cdDoc to tell which documents received payment. Money fields have no default and are
 * null until set.
 */
package br.zenrotec.api.entidade;

public class RcCred implements java.io.Serializable {

    /**
     * cdCnt, cdHist, tpLanc, vlrComis and vlrGlosa have getters but no setters here, so they keep
     * 0 or null unless package or subclass code sets the protected fields.
     */
    protected int cdCnt;
    protected int cdDoc;
    protected int cdDpLanc;
    protected int cdEmp;
    protected int cdFilial;
    protected int cdHist;
    protected int cdRcDeb;
    protected int cdUsu;
    /**
     * java.util.Date is mutable and the setter stores the reference it gets, so later changes to
     * that Date object show here.
     */
    protected java.util.Date dtPag;
    protected java.lang.String hist;
    protected int tpDoc;
    protected int tpLanc;
    /**
     * Discount, interest and payment amounts are separate fields; nothing here computes one from
     * the others.
     */
    protected java.math.BigDecimal vlDesc;
    protected java.math.BigDecimal vlJur;
    protected java.math.BigDecimal vlPgto;
    protected java.math.BigDecimal vlrComis;
    protected java.math.BigDecimal vlrGlosa;

    public int getCdCnt() {
        return cdCnt;
    }

    public int getCdDoc() {
        return cdDoc;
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

    public int getCdHist() {
        return cdHist;
    }

    public int getCdRcDeb() {
        return cdRcDeb;
    }

    public int getCdUsu() {
        return cdUsu;
    }

    public java.util.Date getDtPag() {
        return dtPag;
    }

    public java.lang.String getHist() {
        return hist;
    }

    public int getTpDoc() {
        return tpDoc;
    }

    public int getTpLanc() {
        return tpLanc;
    }

    public java.math.BigDecimal getVlDesc() {
        return vlDesc;
    }

    public java.math.BigDecimal getVlJur() {
        return vlJur;
    }

    public java.math.BigDecimal getVlPgto() {
        return vlPgto;
    }

    public java.math.BigDecimal getVlrComis() {
        return vlrComis;
    }

    public java.math.BigDecimal getVlrGlosa() {
        return vlrGlosa;
    }

    public void setCdCnt(int p0) {
        this.cdCnt = p0;
    }

    public void setCdDoc(int p0) {
        this.cdDoc = p0;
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

    public void setCdUsu(int p0) {
        this.cdUsu = p0;
    }

    public void setDtPag(java.util.Date p0) {
        this.dtPag = p0;
    }

    public void setHist(java.lang.String p0) {
        this.hist = p0;
    }

    public void setTpDoc(int p0) {
        this.tpDoc = p0;
    }

    public void setVlDesc(java.math.BigDecimal p0) {
        this.vlDesc = p0;
    }

    public void setVlJur(java.math.BigDecimal p0) {
        this.vlJur = p0;
    }

    public void setVlPgto(java.math.BigDecimal p0) {
        this.vlPgto = p0;
    }

}
