/*
 * Holds six ints, two java.util Dates, a java.sql.Date, a string histLanc and a BigDecimal
 * vlrLanc; vlrLanc can be set from a double or from a BigDecimal.
 */
package br.zenrotec.api.entidade;

public class ChqLanc implements java.io.Serializable {

    protected int ano;
    protected int cdChqLanc;
    protected int cdCnt;
    protected int cdEmp;
    protected int cdFilial;
    protected int cdUsu;
    protected java.util.Date dtCad;
    protected java.util.Date dtReceb;
    /**
     * Typed java.sql.Date rather than java.util.Date, so callers must pass the SQL subtype.
     */
    protected java.sql.Date dtUltAlt;
    protected java.lang.String histLanc;
    protected java.math.BigDecimal vlrLanc;

    public int getAno() {
        return ano;
    }

    public int getCdChqLanc() {
        return cdChqLanc;
    }

    public int getCdCnt() {
        return cdCnt;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public int getCdUsu() {
        return cdUsu;
    }

    public java.util.Date getDtCad() {
        return dtCad;
    }

    public java.util.Date getDtReceb() {
        return dtReceb;
    }

    public java.lang.String getHistLanc() {
        return histLanc;
    }

    public java.math.BigDecimal getVlrLanc() {
        return vlrLanc;
    }

    public void setAno(int p0) {
        this.ano = p0;
    }

    public void setCdChqLanc(int p0) {
        this.cdChqLanc = p0;
    }

    public void setCdCnt(int p0) {
        this.cdCnt = p0;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCdUsu(int p0) {
        this.cdUsu = p0;
    }

    public void setDtCad(java.util.Date p0) {
        this.dtCad = p0;
    }

    public void setDtReceb(java.util.Date p0) {
        this.dtReceb = p0;
    }

    public void setDtUltAlt(java.sql.Date p0) {
        this.dtUltAlt = p0;
    }

    public void setHistLanc(java.lang.String p0) {
        this.histLanc = p0;
    }

    public void setVlrLanc(double p0) {
        // BigDecimal.valueOf goes through the double's shortest decimal text, so 10.1 becomes 10.1
        // rather than the long binary expansion, and 100.0 becomes 100.0 with scale 1.
        this.vlrLanc = java.math.BigDecimal.valueOf(p0);
    }

    public void setVlrLanc(java.math.BigDecimal p0) {
        // Takes the value as given, keeping its scale, so it may differ from what the double
        // overload produces for the same amount: 100 passed as a BigDecimal has scale 0.
        this.vlrLanc = p0;
    }

}
