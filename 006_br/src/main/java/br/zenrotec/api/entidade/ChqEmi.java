/*
 * Holds three ints and two strings, cgcCpf and nmEmi, through plain accessors; the ints read 0 and
 * the strings null until set.
 */
package br.zenrotec.api.entidade;

public class ChqEmi implements java.io.Serializable {

    protected int cdEmi;
    protected int cdEmp;
    /**
     * Zero cannot be told apart from never set because the field is primitive.
     */
    protected int cdFilial;
    /**
     * Stored exactly as passed; no digit stripping or length check happens here.
     */
    protected java.lang.String cgcCpf;
    protected java.lang.String nmEmi;

    public int getCdEmi() {
        return cdEmi;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public java.lang.String getCgcCpf() {
        return cgcCpf;
    }

    public java.lang.String getNmEmi() {
        return nmEmi;
    }

    public void setCdEmi(int p0) {
        this.cdEmi = p0;
    }

    public void setCdEmp(int p0) {
        this.cdEmp = p0;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCgcCpf(java.lang.String p0) {
        this.cgcCpf = p0;
    }

    public void setNmEmi(java.lang.String p0) {
        this.nmEmi = p0;
    }

}
