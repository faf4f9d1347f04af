/*
 * Request for a pre-sale authorization, the PBMMessage passed to PBMService.autorizarPreVenda. It
 * carries the client, a session id and the product list.
 */
package com.zenrotec.pbm.model;

public class AutorizarPedido implements com.zenrotec.pbm.api.PBMMessage {

    protected com.zenrotec.pbm.model.Cliente cliente;
    protected java.lang.Long idSessao;
    protected java.util.List<com.zenrotec.pbm.model.Produto> produtos;

    public com.zenrotec.pbm.model.Cliente getCliente() {
        return cliente;
    }

    public java.lang.Long getIdSessao() {
        return idSessao;
    }

    /**
     * Creates the list on first read, so this getter never returns null and callers can add
     * products straight into it.
     */
    public java.util.List<com.zenrotec.pbm.model.Produto> getProdutos() {
        if (produtos == null) {
            produtos = new java.util.ArrayList<com.zenrotec.pbm.model.Produto>();
        }
        return produtos;
    }

    public void setCliente(com.zenrotec.pbm.model.Cliente p0) {
        this.cliente = p0;
    }

    public void setIdSessao(java.lang.Long p0) {
        this.idSessao = p0;
    }

    /**
     * Stores the reference as given; passing null makes the next getProdutos create a new empty
     * list.
     */
    public void setProdutos(java.util.List<com.zenrotec.pbm.model.Produto> p0) {
        this.produtos = p0;
    }

}
