package com.zenrotec.pbm.model;

public class AutorizarPedido implements com.zenrotec.pbm.api.PBMMessage {

    protected com.zenrotec.pbm.model.Cliente cliente;
    protected int idSessao;
    protected java.util.List<com.zenrotec.pbm.model.Produto> produtos;

    public com.zenrotec.pbm.model.Cliente getCliente() {
        return cliente;
    }

    public int getIdSessao() {
        return idSessao;
    }

    public java.util.List<com.zenrotec.pbm.model.Produto> getProdutos() {
        return produtos;
    }

}
