/*
 * Holds the data of one card payment as a JAXB-bound, serializable bean. The data covers card
 * number, security code, validity, brand, acquirer, authorization and NSU strings, installment
 * count, amount, and flags for debit, online authorization and POS transaction. With FIELD access
 * JAXB reads and writes each protected non-static field directly, so fields reached here through
 * only a getter or only a setter still take part in the XML, and element names follow the field
 * names. The accessors only copy values; nothing is validated or derived between fields.
 */
package br.zenrotec.orcamento.entidade.televendas;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class OrcPagCartao implements java.io.Serializable {

    protected java.lang.String adquirente;
    protected boolean authOnline;
    protected java.lang.String authOnlineBandPerm;
    protected java.lang.String authOnlineTp;
    protected java.lang.String bandeira;
    /**
     * cdAdmCartao and cdCtrAdmCartaoGestaoPorParcela are plain ints, so an unset value reads as 0
     * and cannot be told apart from an explicit 0.
     */
    protected int cdAdmCartao;
    protected int cdCtrAdmCartaoGestaoPorParcela;
    protected int cdOrcPag;
    protected int cdOrcPagCartao;
    protected java.lang.String cdSeguranca;
    protected br.zenrotec.orcamento.entidade.televendas.TipoCartao cdTipoCartao;
    protected boolean debito;
    protected java.lang.String nrAutorizacao;
    protected java.lang.String nrCartao;
    protected java.lang.String nsu;
    protected int qtdeParc;
    protected boolean trnPos;
    protected java.lang.String validade;
    /**
     * vlCartao is a float while vlrReceber is a double. A float keeps about seven significant
     * digits, so 12345.67f is stored as 12345.669921875, and widening it to double keeps that
     * error rather than giving 12345.67.
     */
    protected float vlCartao;
    /**
     * Only read here through getVlrReceber; JAXB field binding or code in the package assigns it.
     */
    protected double vlrReceber;

    public java.lang.String getAdquirente() {
        return adquirente;
    }

    public java.lang.String getAuthOnlineBandPerm() {
        return authOnlineBandPerm;
    }

    public java.lang.String getAuthOnlineTp() {
        return authOnlineTp;
    }

    public java.lang.String getBandeira() {
        return bandeira;
    }

    public int getCdAdmCartao() {
        return cdAdmCartao;
    }

    public int getCdOrcPagCartao() {
        return cdOrcPagCartao;
    }

    public java.lang.String getCdSeguranca() {
        return cdSeguranca;
    }

    public br.zenrotec.orcamento.entidade.televendas.TipoCartao getCdTipoCartao() {
        return cdTipoCartao;
    }

    public java.lang.String getNrAutorizacao() {
        return nrAutorizacao;
    }

    public java.lang.String getNrCartao() {
        return nrCartao;
    }

    public java.lang.String getNsu() {
        return nsu;
    }

    public int getQtdeParc() {
        return qtdeParc;
    }

    public java.lang.String getValidade() {
        return validade;
    }

    public float getVlCartao() {
        return vlCartao;
    }

    public double getVlrReceber() {
        return vlrReceber;
    }

    public boolean isAuthOnline() {
        return authOnline;
    }

    public boolean isDebito() {
        return debito;
    }

    public boolean isTrnPos() {
        return trnPos;
    }

    public void setAdquirente(java.lang.String p0) {
        this.adquirente = p0;
    }

    public void setAuthOnline(boolean p0) {
        this.authOnline = p0;
    }

    public void setAuthOnlineBandPerm(java.lang.String p0) {
        this.authOnlineBandPerm = p0;
    }

    public void setAuthOnlineTp(java.lang.String p0) {
        this.authOnlineTp = p0;
    }

    public void setBandeira(java.lang.String p0) {
        this.bandeira = p0;
    }

    /**
     * Unlike the other setters in this class it returns this, so calls can be chained, as in
     * setCdAdmCartao(5).setQtdeParc(3). Changing it to void would break such callers.
     */
    public br.zenrotec.orcamento.entidade.televendas.OrcPagCartao setCdAdmCartao(int p0) {
        this.cdAdmCartao = p0;
        return this;
    }

    public void setCdCtrAdmCartaoGestaoPorParcela(int p0) {
        this.cdCtrAdmCartaoGestaoPorParcela = p0;
    }

    public void setCdOrcPag(int p0) {
        this.cdOrcPag = p0;
    }

    public void setCdOrcPagCartao(int p0) {
        this.cdOrcPagCartao = p0;
    }

    public void setCdSeguranca(java.lang.String p0) {
        this.cdSeguranca = p0;
    }

    public void setCdTipoCartao(br.zenrotec.orcamento.entidade.televendas.TipoCartao p0) {
        this.cdTipoCartao = p0;
    }

    public void setNrAutorizacao(java.lang.String p0) {
        this.nrAutorizacao = p0;
    }

    public void setNrCartao(java.lang.String p0) {
        this.nrCartao = p0;
    }

    public void setNsu(java.lang.String p0) {
        this.nsu = p0;
    }

    public void setQtdeParc(int p0) {
        this.qtdeParc = p0;
    }

    public void setTrnPos(boolean p0) {
        this.trnPos = p0;
    }

    public void setValidade(java.lang.String p0) {
        this.validade = p0;
    }

    public void setVlCartao(float p0) {
        this.vlCartao = p0;
    }

}
