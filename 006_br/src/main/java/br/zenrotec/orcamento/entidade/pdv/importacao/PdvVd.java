/*
 * Holds one imported record of 59 fields: int codes and counters, String texts, two java.util.Date
 * values and many float values. Every field has a plain getter, and cdVd alone has a setter, so
 * all other values arrive through deserialization, subclasses or code in this package. Unlike the
 * entities in the parent package, the class carries no JAXB annotation.
 */
package br.zenrotec.orcamento.entidade.pdv.importacao;

/**
 * Java serialization computes this class's stream version from its shape, so adding or changing
 * fields or methods makes forms serialized earlier unreadable and raises InvalidClassException.
 */
public class PdvVd implements java.io.Serializable {

    /**
     * Int fields default to 0 when never filled, so a stored 0 cannot be told apart from a value
     * that was never set.
     */
    protected int cdAdmCartao;
    protected int cdCli;
    protected int cdCx;
    protected int cdCxAdm;
    protected int cdEmp;
    protected int cdFilial;
    protected int cdLancChq;
    protected int cdMov;
    protected int cdUsu;
    protected int cdUsuCancel;
    protected int cdUsuOpe;
    protected int cdVd;
    /**
     * String fields default to null, and their getters then return null rather than an empty
     * string.
     */
    protected java.lang.String cgcCpf;
    protected int codBandeira;
    protected java.lang.String codModalidade;
    protected int codRede;
    protected java.lang.String dadosAdicionais;
    /**
     * getDtVd and getHrVd return the stored Date objects themselves, so a caller who calls setTime
     * on one changes this record.
     */
    protected java.util.Date dtVd;
    /**
     * An int, not a Date like dtVd, so getDtVdAdm yields a number; code comparing it with dtVd has
     * to convert one side first.
     */
    protected int dtVdAdm;
    protected java.lang.String endCli;
    protected java.util.Date hrVd;
    protected java.lang.String nmComprador;
    protected java.lang.String nrAutorizacao;
    protected java.lang.String nrCartaoMarka;
    protected java.lang.String nrCelRecarga;
    protected int nrEcf;
    protected int nrEcfAdm;
    protected java.lang.String nrOperCel;
    protected int nrOrc;
    protected int nrPedTelevd;
    protected int nsuConvExt;
    /**
     * Declared float among int codes, so getOrigOrc returns a float even for whole values: 3 comes
     * back as 3.0f.
     */
    protected float origOrc;
    protected float percRecConv;
    protected int qtParcConv;
    protected int respImpDadosConsumidor;
    protected int stCancPaf;
    protected int stVd;
    protected int stsOrcPendTelevd;
    protected int tipo;
    protected int tpPercRecConv;
    protected int vdTrocaFidel;
    /**
     * Float keeps about seven significant digits, so sums of these fields drift: adding 0.1f ten
     * times gives 1.0000001, not 1.0.
     */
    protected float vlChqsAPrz;
    protected float vlChqsAVista;
    protected float vlrCartao;
    protected float vlrChqs;
    protected float vlrConv;
    protected float vlrDesc;
    protected float vlrDescItens;
    protected float vlrDinh;
    protected float vlrDup;
    protected float vlrLiqVd;
    protected float vlrNcc;
    protected float vlrRecargaCel;
    protected float vlrSaqueCartao;
    protected float vlrTickets;
    protected float vlrTotProd;
    protected float vlrVd;
    protected java.lang.String vsConsolidador;
    protected int vsPdv;

    /**
     * Each getter returns its field as is, with no conversion, default or check.
     */
    public int getCdAdmCartao() {
        return cdAdmCartao;
    }

    public int getCdCli() {
        return cdCli;
    }

    public int getCdCx() {
        return cdCx;
    }

    public int getCdCxAdm() {
        return cdCxAdm;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public int getCdLancChq() {
        return cdLancChq;
    }

    public int getCdMov() {
        return cdMov;
    }

    public int getCdUsu() {
        return cdUsu;
    }

    public int getCdUsuCancel() {
        return cdUsuCancel;
    }

    public int getCdUsuOpe() {
        return cdUsuOpe;
    }

    public int getCdVd() {
        return cdVd;
    }

    public java.lang.String getCgcCpf() {
        return cgcCpf;
    }

    public int getCodBandeira() {
        return codBandeira;
    }

    public java.lang.String getCodModalidade() {
        return codModalidade;
    }

    public int getCodRede() {
        return codRede;
    }

    public java.lang.String getDadosAdicionais() {
        return dadosAdicionais;
    }

    public java.util.Date getDtVd() {
        return dtVd;
    }

    public int getDtVdAdm() {
        return dtVdAdm;
    }

    public java.lang.String getEndCli() {
        return endCli;
    }

    public java.util.Date getHrVd() {
        return hrVd;
    }

    public java.lang.String getNmComprador() {
        return nmComprador;
    }

    public java.lang.String getNrAutorizacao() {
        return nrAutorizacao;
    }

    public java.lang.String getNrCartaoMarka() {
        return nrCartaoMarka;
    }

    public java.lang.String getNrCelRecarga() {
        return nrCelRecarga;
    }

    public int getNrEcf() {
        return nrEcf;
    }

    public int getNrEcfAdm() {
        return nrEcfAdm;
    }

    public java.lang.String getNrOperCel() {
        return nrOperCel;
    }

    public int getNrOrc() {
        return nrOrc;
    }

    public int getNrPedTelevd() {
        return nrPedTelevd;
    }

    public int getNsuConvExt() {
        return nsuConvExt;
    }

    public float getOrigOrc() {
        return origOrc;
    }

    public float getPercRecConv() {
        return percRecConv;
    }

    public int getQtParcConv() {
        return qtParcConv;
    }

    public int getRespImpDadosConsumidor() {
        return respImpDadosConsumidor;
    }

    public int getStCancPaf() {
        return stCancPaf;
    }

    public int getStVd() {
        return stVd;
    }

    public int getStsOrcPendTelevd() {
        return stsOrcPendTelevd;
    }

    public int getTipo() {
        return tipo;
    }

    public int getTpPercRecConv() {
        return tpPercRecConv;
    }

    public int getVdTrocaFidel() {
        return vdTrocaFidel;
    }

    public float getVlChqsAPrz() {
        return vlChqsAPrz;
    }

    public float getVlChqsAVista() {
        return vlChqsAVista;
    }

    public float getVlrCartao() {
        return vlrCartao;
    }

    public float getVlrChqs() {
        return vlrChqs;
    }

    public float getVlrConv() {
        return vlrConv;
    }

    public float getVlrDesc() {
        return vlrDesc;
    }

    public float getVlrDescItens() {
        return vlrDescItens;
    }

    public float getVlrDinh() {
        return vlrDinh;
    }

    public float getVlrDup() {
        return vlrDup;
    }

    public float getVlrLiqVd() {
        return vlrLiqVd;
    }

    public float getVlrNcc() {
        return vlrNcc;
    }

    public float getVlrRecargaCel() {
        return vlrRecargaCel;
    }

    public float getVlrSaqueCartao() {
        return vlrSaqueCartao;
    }

    public float getVlrTickets() {
        return vlrTickets;
    }

    public float getVlrTotProd() {
        return vlrTotProd;
    }

    public float getVlrVd() {
        return vlrVd;
    }

    public java.lang.String getVsConsolidador() {
        return vsConsolidador;
    }

    public int getVsPdv() {
        return vsPdv;
    }

    /**
     * The only setter, so cdVd can be reassigned after loading while every other field keeps its
     * loaded value; it returns void and cannot be chained.
     */
    public void setCdVd(int p0) {
        this.cdVd = p0;
    }

}
