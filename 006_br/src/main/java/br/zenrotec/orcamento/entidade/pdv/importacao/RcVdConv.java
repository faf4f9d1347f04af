/*
 * Holds a read-only record of 17 fields, mostly int codes, plus four Dates, a String and a float.
 * Each field has a getter and none has a setter, so values come only from deserialization,
 * subclasses or code in this package.
 */
package br.zenrotec.orcamento.entidade.pdv.importacao;

public class RcVdConv implements java.io.Serializable {

    protected int cdCli;
    protected int cdConv;
    protected int cdCx;
    protected int cdEmp;
    protected int cdFilial;
    protected int cdUsu;
    /**
     * All four Date getters return the stored objects, so changing a returned Date changes this
     * record too.
     */
    protected java.util.Date dtAtual;
    protected java.util.Date dtCad;
    protected java.util.Date dtFecha;
    protected java.util.Date dtVd;
    /**
     * An int rather than a boolean, so any int can be held; callers decide which values count as
     * set.
     */
    protected int flagConvAfastado;
    protected java.lang.String nrAutorizacao;
    protected int nrEcf;
    protected int parc;
    protected int stFechvdConv;
    protected int tpLanc;
    /**
     * Single-precision float, so decimal values are approximate to about seven digits.
     */
    protected float vlrConv;

    public int getCdCli() {
        return cdCli;
    }

    public int getCdConv() {
        return cdConv;
    }

    public int getCdCx() {
        return cdCx;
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

    public java.util.Date getDtAtual() {
        return dtAtual;
    }

    public java.util.Date getDtCad() {
        return dtCad;
    }

    public java.util.Date getDtFecha() {
        return dtFecha;
    }

    public java.util.Date getDtVd() {
        return dtVd;
    }

    public int getFlagConvAfastado() {
        return flagConvAfastado;
    }

    public java.lang.String getNrAutorizacao() {
        return nrAutorizacao;
    }

    public int getNrEcf() {
        return nrEcf;
    }

    public int getParc() {
        return parc;
    }

    public int getStFechvdConv() {
        return stFechvdConv;
    }

    public int getTpLanc() {
        return tpLanc;
    }

    public float getVlrConv() {
        return vlrConv;
    }

}
