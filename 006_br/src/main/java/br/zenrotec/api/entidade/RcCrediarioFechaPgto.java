/*
 * Serializable bean tying cdCtrFecha to a payment control cdCtrPgto with user, date and status;
 * only cdCtrPgto can be set, and only the other four can be read.
 */
package br.zenrotec.api.entidade;

public class RcCrediarioFechaPgto implements java.io.Serializable {

    protected int cdCtrFecha;
    protected int cdCtrPgto;
    protected int cdUsu;
    protected java.util.Date dtPgto;
    protected int stsPgto;

    public int getCdCtrFecha() {
        return cdCtrFecha;
    }

    public int getCdUsu() {
        return cdUsu;
    }

    public java.util.Date getDtPgto() {
        return dtPgto;
    }

    public int getStsPgto() {
        return stsPgto;
    }

    public void setCdCtrPgto(int p0) {
        this.cdCtrPgto = p0;
    }

}
