/*
 * Serializable payment header keyed by cdCtrPgto, holding company, branch and user codes and the
 * hashProtrocolo text. Fields have plain accessors without checks; the hash is null and the codes
 * are 0 until set, and this class neither computes nor verifies the hash.
 */
package br.zenrotec.api.entidade;

public class RcPgtoPdv implements java.io.Serializable {

    protected int cdCtrPgto;
    protected int cdEmp;
    protected int cdFilial;
    protected int cdUsu;
    protected java.lang.String hashProtrocolo;

    public int getCdCtrPgto() {
        return cdCtrPgto;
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

    public java.lang.String getHashProtrocolo() {
        return hashProtrocolo;
    }

    public void setCdCtrPgto(int p0) {
        this.cdCtrPgto = p0;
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

    public void setHashProtrocolo(java.lang.String p0) {
        this.hashProtrocolo = p0;
    }

}
