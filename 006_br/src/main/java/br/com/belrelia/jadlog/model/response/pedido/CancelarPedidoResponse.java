/*
 * Pairs a status string with an Erro from this package, both stored and returned by reference.
 * Either may be null, since neither is set by default.
 */
package br.com.belrelia.jadlog.model.response.pedido;

public class CancelarPedidoResponse implements java.io.Serializable {

    protected br.com.belrelia.jadlog.model.response.pedido.Erro erro;
    protected java.lang.String status;

    public br.com.belrelia.jadlog.model.response.pedido.Erro getErro() {
        return erro;
    }

    public java.lang.String getStatus() {
        return status;
    }

    public void setErro(br.com.belrelia.jadlog.model.response.pedido.Erro p0) {
        this.erro = p0;
    }

    public void setStatus(java.lang.String p0) {
        this.status = p0;
    }

}
