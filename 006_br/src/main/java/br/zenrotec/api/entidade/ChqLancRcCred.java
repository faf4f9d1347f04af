/*
 * Holds seven int fields with plain getters and setters; each reads 0 until set, so an unset value
 * and a stored 0 look the same.
 */
package br.zenrotec.api.entidade;

public class ChqLancRcCred implements java.io.Serializable {

    /**
     * Plain int with no range check, so any value, negative included, is accepted.
     */
    protected int ano;
    protected int cdChqLanc;
    protected int cdDpLanc;
    protected int cdEmp;
    protected int cdFilial;
    /**
     * A field separate from cdFilial, so setting one leaves the other unchanged.
     */
    protected int cdFilialRcDeb;
    protected int cdRcDeb;

    public int getAno() {
        return ano;
    }

    public int getCdChqLanc() {
        return cdChqLanc;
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

    public int getCdFilialRcDeb() {
        return cdFilialRcDeb;
    }

    public int getCdRcDeb() {
        return cdRcDeb;
    }

    public void setAno(int p0) {
        this.ano = p0;
    }

    public void setCdChqLanc(int p0) {
        this.cdChqLanc = p0;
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

    public void setCdFilialRcDeb(int p0) {
        this.cdFilialRcDeb = p0;
    }

    public void setCdRcDeb(int p0) {
        this.cdRcDeb = p0;
    }

}
