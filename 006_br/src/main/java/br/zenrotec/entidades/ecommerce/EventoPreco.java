/*
 * Price-integration event for one product in one branch, with a getter and setter per field and no
 * logic between them. precoSite, vlrOferta and vlrTabela are stored independently, so nothing
 * picks or checks which price applies.
 */
package br.zenrotec.entidades.ecommerce;

/**
 * With no serialVersionUID declared, changing the field list changes the computed one and breaks
 * reading older serialized events.
 */
public class EventoPreco implements java.io.Serializable {

    protected int cdFilial;
    protected int cdProd;
    /**
     * Kept by reference, so a later change to the caller's Timestamp shows here.
     */
    protected java.sql.Timestamp dataCadastro;
    protected java.lang.String dsProd;
    protected java.lang.String idMensagem;
    protected java.lang.String msgFalha;
    /**
     * Prices are floats with about seven significant digits: 9.99f is held as
     * 9.9899997711181640625, so compare them with a tolerance rather than ==.
     */
    protected float precoSite;
    protected java.lang.String status;
    protected float vlrOferta;
    protected float vlrTabela;

    public int getCdFilial() {
        return cdFilial;
    }

    public int getCdProd() {
        return cdProd;
    }

    public java.sql.Timestamp getDataCadastro() {
        return dataCadastro;
    }

    public java.lang.String getDsProd() {
        return dsProd;
    }

    public java.lang.String getIdMensagem() {
        return idMensagem;
    }

    public java.lang.String getMsgFalha() {
        return msgFalha;
    }

    public float getPrecoSite() {
        return precoSite;
    }

    public java.lang.String getStatus() {
        return status;
    }

    public float getVlrOferta() {
        return vlrOferta;
    }

    public float getVlrTabela() {
        return vlrTabela;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCdProd(int p0) {
        this.cdProd = p0;
    }

    public void setDataCadastro(java.sql.Timestamp p0) {
        this.dataCadastro = p0;
    }

    public void setDsProd(java.lang.String p0) {
        this.dsProd = p0;
    }

    public void setIdMensagem(java.lang.String p0) {
        this.idMensagem = p0;
    }

    public void setMsgFalha(java.lang.String p0) {
        this.msgFalha = p0;
    }

    public void setPrecoSite(float p0) {
        this.precoSite = p0;
    }

    public void setStatus(java.lang.String p0) {
        this.status = p0;
    }

    public void setVlrOferta(float p0) {
        this.vlrOferta = p0;
    }

    public void setVlrTabela(float p0) {
        this.vlrTabela = p0;
    }

}
