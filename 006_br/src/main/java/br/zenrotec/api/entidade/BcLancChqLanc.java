/*
 * Holds four ints, ano, cdBcLanc, cdChqLanc and cdEmp, each 0 until set; cdBcLanc and cdChqLanc
 * share names with fields of BcLanc and ChqLanc, but this class only holds the numbers and checks
 * nothing against them.
 */
package br.zenrotec.api.entidade;

public class BcLancChqLanc implements java.io.Serializable {

    protected int ano;
    protected int cdBcLanc;
    protected int cdChqLanc;
    protected int cdEmp;

    public int getAno() {
        return ano;
    }

    public int getCdBcLanc() {
        return cdBcLanc;
    }

    public int getCdChqLanc() {
        return cdChqLanc;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public void setAno(int p0) {
        this.ano = p0;
    }

    public void setCdBcLanc(int p0) {
        this.cdBcLanc = p0;
    }

    public void setCdChqLanc(int p0) {
        this.cdChqLanc = p0;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

}
