/*
 * Mutable record of one PBM transaction: numeric keys, sale data, timestamps, the transaction kind
 * and two separate status enums, sent and returned texts, the PBM kind and a lazily created item
 * collection. Identity rests on cdCtr alone: equals and hashCode ignore every other field, so two
 * records with the same cdCtr count as one in sets and maps.
 */
package br.zenrotec.pbm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

public class TransacaoPbm {
    /**
     * Sole key for equals and hashCode; unset it is 0, so all records not yet given a cdCtr equal
     * each other. Changing it while the object sits in a HashSet or HashMap leaves it under its
     * old hash, where lookups miss it.
     */
    private long cdCtr;
    private int cdEmp;
    private int cdFilial;
    private int cdCli;
    private String vdOrigem;
    private int vdId;
    private BigDecimal vdValor;
    /**
     * The Date setters keep the caller's object rather than a copy, so later changes to that Date
     * show through here.
     */
    private Date dtCad;
    private Date dtUltSts;
    /**
     * These enum fields may be null, which is what the from lookups of their types return for
     * unrecognized names.
     */
    private TipoTransacao tipoTransacao;
    private StatusPedidoTransacao stsPedidoTransacao;
    private StatusTransacao stsTransacao;
    private String paramsEnvio;
    private String paramsRetorno;
    private Date dtTransacao;
    private String errosEnvio;
    private String errosRetorno;
    private String nsu;
    private String autorizacao;
    private TipoPbm tipoPbm;
    private String projeto;
    private Collection<TransacaoPbmItem> items;

    public long getCdCtr() {
        return cdCtr;
    }

    public void setCdCtr(long cdCtr) {
        this.cdCtr = cdCtr;
    }

    public int getCdEmp() {
        return cdEmp;
    }

    public void setCdEmp(int cdEmp) {
        this.cdEmp = cdEmp;
    }

    public int getCdFilial() {
        return cdFilial;
    }

    public void setCdFilial(int cdFilial) {
        this.cdFilial = cdFilial;
    }

    public int getCdCli() {
        return cdCli;
    }

    public void setCdCli(int cdCli) {
        this.cdCli = cdCli;
    }

    public String getVdOrigem() {
        return vdOrigem;
    }

    public void setVdOrigem(String vdOrigem) {
        this.vdOrigem = vdOrigem;
    }

    public int getVdId() {
        return vdId;
    }

    public void setVdId(int vdId) {
        this.vdId = vdId;
    }

    public BigDecimal getVdValor() {
        return vdValor;
    }

    public void setVdValor(BigDecimal vdValor) {
        this.vdValor = vdValor;
    }

    public Date getDtCad() {
        return dtCad;
    }

    public void setDtCad(Date dtCad) {
        this.dtCad = dtCad;
    }

    public Date getDtUltSts() {
        return dtUltSts;
    }

    public void setDtUltSts(Date dtUltSts) {
        this.dtUltSts = dtUltSts;
    }

    public TipoTransacao getTipoTransacao() {
        return tipoTransacao;
    }

    public void setTipoTransacao(TipoTransacao tipoTransacao) {
        this.tipoTransacao = tipoTransacao;
    }

    public StatusPedidoTransacao getStsPedidoTransacao() {
        return stsPedidoTransacao;
    }

    public void setStsPedidoTransacao(StatusPedidoTransacao stsPedidoTransacao) {
        this.stsPedidoTransacao = stsPedidoTransacao;
    }

    public StatusTransacao getStsTransacao() {
        return stsTransacao;
    }

    public void setStsTransacao(StatusTransacao stsTransacao) {
        this.stsTransacao = stsTransacao;
    }

    public String getParamsEnvio() {
        return paramsEnvio;
    }

    public void setParamsEnvio(String paramsEnvio) {
        this.paramsEnvio = paramsEnvio;
    }

    public String getParamsRetorno() {
        return paramsRetorno;
    }

    public void setParamsRetorno(String paramsRetorno) {
        this.paramsRetorno = paramsRetorno;
    }

    public Date getDtTransacao() {
        return dtTransacao;
    }

    public void setDtTransacao(Date dtTransacao) {
        this.dtTransacao = dtTransacao;
    }

    public String getErrosEnvio() {
        return errosEnvio;
    }

    public void setErrosEnvio(String errosEnvio) {
        this.errosEnvio = errosEnvio;
    }

    public String getErrosRetorno() {
        return errosRetorno;
    }

    public void setErrosRetorno(String errosRetorno) {
        this.errosRetorno = errosRetorno;
    }

    public String getNsu() {
        return nsu;
    }

    public void setNsu(String nsu) {
        this.nsu = nsu;
    }

    public String getAutorizacao() {
        return autorizacao;
    }

    public void setAutorizacao(String autorizacao) {
        this.autorizacao = autorizacao;
    }

    public TipoPbm getTipoPbm() {
        return tipoPbm;
    }

    public void setTipoPbm(TipoPbm tipoPbm) {
        this.tipoPbm = tipoPbm;
    }

    public String getProjeto() {
        return projeto;
    }

    public void setProjeto(String projeto) {
        this.projeto = projeto;
    }

    /**
     * Creates an empty ArrayList on the first call when none is set, so callers can add to the
     * result directly; after setItems(null) the next call starts an empty list again.
     */
    public Collection<TransacaoPbmItem> getItems() {
        if (null == items) {
            items = new ArrayList<TransacaoPbmItem>();
        }
        return items;
    }

    public void setItems(Collection<TransacaoPbmItem> items) {
        this.items = items;
    }

    @Override
    public int hashCode() {
        // Same folding as Long.hashCode over one field: 31 * 5 plus the XOR of the high and low
        // halves of cdCtr. cdCtr 7 gives 155 + 7 = 162; cdCtr 4294967297, with both halves 1,
        // folds to 0 and gives 155.
        final int prime = 31;
        int result = 5;
        result = prime * result + (int) (this.cdCtr ^ (this.cdCtr >>> 32));
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // getClass rather than instanceof means a subclass instance never equals a TransacaoPbm,
        // even with the same cdCtr.
        if (this.getClass() != obj.getClass()) {
            return false;
        }

        TransacaoPbm other = (TransacaoPbm) obj;

        if (this.cdCtr != other.cdCtr) {
            return false;
        }
        return true;
    }
}
