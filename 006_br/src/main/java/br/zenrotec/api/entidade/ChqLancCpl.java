/*
 * Holds twenty fields: eight ints, eight strings, three Dates and a BigDecimal vlrChq. Every field
 * has a getter, but only cdChq, cdCnt, cdEmi and cdEmp have setters, so the rest keep their
 * defaults, 0 for ints and null otherwise, unless assigned from a subclass or from the same
 * package, which protected access allows.
 */
package br.zenrotec.api.entidade;

public class ChqLancCpl implements java.io.Serializable {

    /**
     * Kept as a string, so leading zeros in the value survive unchanged.
     */
    protected java.lang.String agChq;
    protected int anoChq;
    protected java.lang.String cdBcChq;
    protected int cdChq;
    protected int cdCnt;
    protected int cdEmi;
    protected int cdEmp;
    protected java.lang.String cgccpf;
    protected java.lang.String cmc7;
    protected int confCust;
    protected int confDep;
    protected java.util.Date dtCps;
    protected java.util.Date dtEmi;
    protected java.util.Date dtVencto;
    protected java.lang.String nmEmit;
    /**
     * nrChq, nrCntChq and srChq are strings as well, so any leading zeros are preserved as given.
     */
    protected java.lang.String nrChq;
    protected java.lang.String nrCntChq;
    protected java.lang.String srChq;
    /**
     * A primitive int like confCust and confDep, so reading 0 cannot tell an unset field from a
     * stored 0.
     */
    protected int stsChq;
    protected java.math.BigDecimal vlrChq;

    public java.lang.String getAgChq() {
        return agChq;
    }

    public int getAnoChq() {
        return anoChq;
    }

    public java.lang.String getCdBcChq() {
        return cdBcChq;
    }

    public int getCdChq() {
        return cdChq;
    }

    public int getCdCnt() {
        return cdCnt;
    }

    public int getCdEmi() {
        return cdEmi;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public java.lang.String getCgccpf() {
        return cgccpf;
    }

    public java.lang.String getCmc7() {
        return cmc7;
    }

    public int getConfCust() {
        return confCust;
    }

    public int getConfDep() {
        return confDep;
    }

    public java.util.Date getDtCps() {
        return dtCps;
    }

    public java.util.Date getDtEmi() {
        return dtEmi;
    }

    public java.util.Date getDtVencto() {
        return dtVencto;
    }

    public java.lang.String getNmEmit() {
        return nmEmit;
    }

    public java.lang.String getNrChq() {
        return nrChq;
    }

    public java.lang.String getNrCntChq() {
        return nrCntChq;
    }

    public java.lang.String getSrChq() {
        return srChq;
    }

    public int getStsChq() {
        return stsChq;
    }

    public java.math.BigDecimal getVlrChq() {
        return vlrChq;
    }

    public void setCdChq(int p0) {
        this.cdChq = p0;
    }

    public void setCdCnt(int p0) {
        this.cdCnt = p0;
    }

    public void setCdEmi(int p0) {
        this.cdEmi = p0;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

}
