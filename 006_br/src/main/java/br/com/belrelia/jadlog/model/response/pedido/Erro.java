package br.com.belrelia.jadlog.model.response.pedido;

public class Erro implements java.io.Serializable {

    protected java.lang.String descricao;
    protected java.lang.String detalhe;

    public java.lang.String getDescricao() {
        return descricao;
    }

    public java.lang.String getDetalhe() {
        return detalhe;
    }

}
