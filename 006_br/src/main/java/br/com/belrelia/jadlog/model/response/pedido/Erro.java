/*
 * Holds descricao and detalhe strings through plain accessors. It is the type held by
 * CancelarPedidoResponse in this package.
 */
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

    public void setDescricao(java.lang.String p0) {
        this.descricao = p0;
    }

    public void setDetalhe(java.lang.String p0) {
        this.detalhe = p0;
    }

}
