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

}
