/*
 * Holds a client's store-credit snapshot: a block reason code and text, the credit status, a
 * ModeloVenda and a list of ClienteCrediarioParc entries. It also keeps three parallel groups of
 * limit, debt and remaining balance. The saldo fields have getters but no setters, so only direct
 * field access can fill them, such as JAXB field binding, subclasses or same-package code. No
 * arithmetic links the groups: each saldo is stored as received, not computed from limit minus
 * debt.
 */
package br.zenrotec.entidades;

@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
public class ClienteCrediario implements java.io.Serializable {

    protected int cdMotBloqCli;
    /**
     * The list is kept by reference, without a copy, so later changes to the caller's list show
     * here. No getter exposes it.
     */
    protected java.util.List<br.zenrotec.orcamento.entidade.ClienteCrediarioParc> crediarioParcs;
    protected java.lang.String descMotivoBloqueioCrediario;
    protected br.zenrotec.entidades.ModeloVenda modeloVenda;
    protected float saldoLimCred;
    protected float saldoLimFatCred;
    protected float saldoLimParcCred;
    protected boolean stsCred;
    protected float vlrDebCred;
    protected float vlrDebFatCred;
    protected float vlrDebParcCred;
    protected float vlrLimCred;
    protected float vlrLimFatCred;
    protected float vlrLimParcCred;

    public int getCdMotBloqCli() {
        return cdMotBloqCli;
    }

    public java.lang.String getDescMotivoBloqueioCrediario() {
        return descMotivoBloqueioCrediario;
    }

    public br.zenrotec.entidades.ModeloVenda getModeloVenda() {
        return modeloVenda;
    }

    public float getSaldoLimCred() {
        return saldoLimCred;
    }

    public float getSaldoLimFatCred() {
        return saldoLimFatCred;
    }

    public float getSaldoLimParcCred() {
        return saldoLimParcCred;
    }

    public float getVlrDebCred() {
        return vlrDebCred;
    }

    public float getVlrDebFatCred() {
        return vlrDebFatCred;
    }

    public float getVlrDebParcCred() {
        return vlrDebParcCred;
    }

    public float getVlrLimCred() {
        return vlrLimCred;
    }

    public float getVlrLimFatCred() {
        return vlrLimFatCred;
    }

    public float getVlrLimParcCred() {
        return vlrLimParcCred;
    }

    public boolean isStsCred() {
        return stsCred;
    }

    public void setCdMotBloqCli(int p0) {
        this.cdMotBloqCli = p0;
    }

    public void setCrediarioParcs(java.util.List<br.zenrotec.orcamento.entidade.ClienteCrediarioParc> p0) {
        this.crediarioParcs = p0;
    }

    public void setDescMotivoBloqueioCrediario(java.lang.String p0) {
        this.descMotivoBloqueioCrediario = p0;
    }

    public void setModeloVenda(br.zenrotec.entidades.ModeloVenda p0) {
        this.modeloVenda = p0;
    }

    public void setStsCred(boolean p0) {
        this.stsCred = p0;
    }

    public void setVlrDebCred(float p0) {
        this.vlrDebCred = p0;
    }

    public void setVlrDebFatCred(float p0) {
        this.vlrDebFatCred = p0;
    }

    public void setVlrDebParcCred(float p0) {
        this.vlrDebParcCred = p0;
    }

    public void setVlrLimCred(float p0) {
        this.vlrLimCred = p0;
    }

    /**
     * Takes a double and narrows it to float, which keeps about seven significant digits. For
     * example, 1234567.89 is stored as 1234567.875, and values beyond the float range become
     * infinity.
     */
    public void setVlrLimFatCred(double p0) {
        this.vlrLimFatCred = (float) p0;
    }

    /**
     * Narrows the double to float in the same way as setVlrLimFatCred.
     */
    public void setVlrLimParcCred(double p0) {
        this.vlrLimParcCred = (float) p0;
    }

}
