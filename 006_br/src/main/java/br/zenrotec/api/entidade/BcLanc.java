/*
 * Holds ten ints, two Dates, two strings and a BigDecimal vlrLanc, with extra setters that parse
 * cdUsu and vlrLanc from text. Ints default to 0 and objects to null until set. fc, histLancCpl
 * and origLanc have getters only, so they keep their defaults unless assigned from a subclass or
 * the same package, which protected access allows.
 */
package br.zenrotec.api.entidade;

public class BcLanc implements java.io.Serializable {

    protected int cdBcLanc;
    protected int cdCnt;
    protected int cdDoc;
    protected int cdEmp;
    protected int cdTpLanc;
    protected int cdUsu;
    protected java.util.Date dtCad;
    protected java.util.Date dtLancto;
    protected int fc;
    protected java.lang.String histLanc;
    protected java.lang.String histLancCpl;
    protected int origLanc;
    protected int sldIni;
    protected int tpLanc;
    protected java.math.BigDecimal vlrLanc;

    public int getCdBcLanc() {
        return cdBcLanc;
    }

    public int getCdCnt() {
        return cdCnt;
    }

    public int getCdDoc() {
        return cdDoc;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdTpLanc() {
        return cdTpLanc;
    }

    public int getCdUsu() {
        return cdUsu;
    }

    public java.util.Date getDtCad() {
        return dtCad;
    }

    public java.util.Date getDtLancto() {
        return dtLancto;
    }

    public int getFc() {
        return fc;
    }

    public java.lang.String getHistLanc() {
        return histLanc;
    }

    public java.lang.String getHistLancCpl() {
        return histLancCpl;
    }

    public int getOrigLanc() {
        return origLanc;
    }

    public int getSldIni() {
        return sldIni;
    }

    public int getTpLanc() {
        return tpLanc;
    }

    public java.math.BigDecimal getVlrLanc() {
        return vlrLanc;
    }

    public void setCdBcLanc(int p0) {
        this.cdBcLanc = p0;
    }

    public void setCdCnt(int p0) {
        this.cdCnt = p0;
    }

    public void setCdDoc(int p0) {
        this.cdDoc = p0;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdTpLanc(int p0) {
        this.cdTpLanc = p0;
    }

    public void setCdUsu(int p0) {
        this.cdUsu = p0;
    }

    public void setCdUsu(java.lang.String p0) {
        // Null or blank text gives 0; otherwise the trimmed text is parsed, so " 42 " gives 42,
        // while "4.2", "abc" or a value beyond the int range throws NumberFormatException.
        this.cdUsu = p0 == null || p0.trim().isEmpty() ? 0 : Integer.parseInt(p0.trim());
    }

    public void setDtCad(java.util.Date p0) {
        this.dtCad = p0;
    }

    public void setDtLancto(java.util.Date p0) {
        this.dtLancto = p0;
    }

    public void setHistLanc(java.lang.String p0) {
        this.histLanc = p0;
    }

    public void setSldIni(int p0) {
        this.sldIni = p0;
    }

    public void setTpLanc(int p0) {
        this.tpLanc = p0;
    }

    public void setVlrLanc(java.lang.String p0) {
        // Null stays null; other text is trimmed and parsed as given, so " 10.50 " keeps scale 2
        // as 10.50, while blank text or a comma decimal such as 10,50 throws
        // NumberFormatException.
        this.vlrLanc = p0 == null ? null : new java.math.BigDecimal(p0.trim());
    }

    public void setVlrLanc(java.math.BigDecimal p0) {
        this.vlrLanc = p0;
    }

}
