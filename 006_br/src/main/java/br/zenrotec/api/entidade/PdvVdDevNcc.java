/*
 * Serializable bean keyed by cdCtrNcc, carrying customer, company, branch and user codes, a status
 * code stsNcc, a type code tipoNcc and the amount vlrNcc. Every field has a plain getter and
 * setter with no validation. The ints default to 0 and vlrNcc to null, and the meaning of the
 * status and type codes is left to the code that reads them.
 */
package br.zenrotec.api.entidade;

public class PdvVdDevNcc implements java.io.Serializable {

    protected int cdCli;
    protected int cdCtrNcc;
    protected int cdEmp;
    protected int cdFilial;
    protected int cdUsu;
    protected int stsNcc;
    protected int tipoNcc;
    protected java.math.BigDecimal vlrNcc;

    public int getCdCli() {
        return cdCli;
    }

    public int getCdCtrNcc() {
        return cdCtrNcc;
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

    public int getStsNcc() {
        return stsNcc;
    }

    public int getTipoNcc() {
        return tipoNcc;
    }

    public java.math.BigDecimal getVlrNcc() {
        return vlrNcc;
    }

    public void setCdCli(int p0) {
        this.cdCli = p0;
    }

    public void setCdCtrNcc(int p0) {
        this.cdCtrNcc = p0;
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

    public void setStsNcc(int p0) {
        this.stsNcc = p0;
    }

    public void setTipoNcc(int p0) {
        this.tipoNcc = p0;
    }

    public void setVlrNcc(java.math.BigDecimal p0) {
        this.vlrNcc = p0;
    }

}
