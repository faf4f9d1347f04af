/*
 * Serializable request naming a transaction to cancel by order code and request id, both null
 * until set. It is the argument of IAutorizacaoCredito.cancelarTransacao.
 */
package br.com.belrelia.api.model.transacao;

public class CancelaTransacao implements java.io.Serializable {

    protected java.lang.String codigoPedido;
    protected java.lang.String requestId;

    public java.lang.String getCodigoPedido() {
        return codigoPedido;
    }

    public java.lang.String getRequestId() {
        return requestId;
    }

    public void setCodigoPedido(java.lang.String p0) {
        this.codigoPedido = p0;
    }

    public void setRequestId(java.lang.String p0) {
        this.requestId = p0;
    }

}
