/*
 * Order-integration event with a getter and setter for each field and no logic between them. It
 * keeps the order under two keys, pedidoGestao as an int and pedidoSite as a String. Its three
 * status strings are never related or checked by the class, so each must be set on its own.
 */
package br.zenrotec.entidades.ecommerce;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and any field change
 * breaks reading events serialized before it.
 */
public class EventoPedido implements java.io.Serializable {

    protected int cdFilial;
    protected java.lang.String cliente;
    /**
     * Stored by reference, so later changes to the caller's Timestamp change this event.
     */
    protected java.sql.Timestamp dataCadastro;
    protected java.lang.String idMensagem;
    /**
     * The two JSON payloads are held verbatim with no size limit or parsing; either may be null.
     */
    protected java.lang.String jsonEnvTeleVendas;
    protected java.lang.String jsonRecLinxIO;
    /**
     * msgFalha is independent of the status fields; setting it changes no status.
     */
    protected java.lang.String msgFalha;
    protected int pedidoGestao;
    protected java.lang.String pedidoSite;
    protected java.lang.String status;
    protected java.lang.String statusIntegracao;
    protected java.lang.String statusTelevendas;

    public int getCdFilial() {
        return cdFilial;
    }

    public java.lang.String getCliente() {
        return cliente;
    }

    public java.sql.Timestamp getDataCadastro() {
        return dataCadastro;
    }

    public java.lang.String getIdMensagem() {
        return idMensagem;
    }

    public java.lang.String getJsonEnvTeleVendas() {
        return jsonEnvTeleVendas;
    }

    public java.lang.String getJsonRecLinxIO() {
        return jsonRecLinxIO;
    }

    public java.lang.String getMsgFalha() {
        return msgFalha;
    }

    public int getPedidoGestao() {
        return pedidoGestao;
    }

    public java.lang.String getPedidoSite() {
        return pedidoSite;
    }

    public java.lang.String getStatus() {
        return status;
    }

    public java.lang.String getStatusIntegracao() {
        return statusIntegracao;
    }

    public java.lang.String getStatusTelevendas() {
        return statusTelevendas;
    }

    public void setCdFilial(int p0) {
        this.cdFilial = p0;
    }

    public void setCliente(java.lang.String p0) {
        this.cliente = p0;
    }

    public void setDataCadastro(java.sql.Timestamp p0) {
        this.dataCadastro = p0;
    }

    public void setIdMensagem(java.lang.String p0) {
        this.idMensagem = p0;
    }

    public void setJsonEnvTeleVendas(java.lang.String p0) {
        this.jsonEnvTeleVendas = p0;
    }

    public void setJsonRecLinxIO(java.lang.String p0) {
        this.jsonRecLinxIO = p0;
    }

    public void setMsgFalha(java.lang.String p0) {
        this.msgFalha = p0;
    }

    public void setPedidoGestao(int p0) {
        this.pedidoGestao = p0;
    }

    public void setPedidoSite(java.lang.String p0) {
        this.pedidoSite = p0;
    }

    public void setStatus(java.lang.String p0) {
        this.status = p0;
    }

    public void setStatusIntegracao(java.lang.String p0) {
        this.statusIntegracao = p0;
    }

    public void setStatusTelevendas(java.lang.String p0) {
        this.statusTelevendas = p0;
    }

}
