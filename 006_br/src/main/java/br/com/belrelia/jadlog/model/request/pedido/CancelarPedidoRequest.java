/*
 * Wraps one codigo string, set and read unchanged. It is null until setCodigo runs.
 */
package br.com.belrelia.jadlog.model.request.pedido;

public class CancelarPedidoRequest implements java.io.Serializable {

    protected java.lang.String codigo;

    public void setCodigo(java.lang.String p0) {
        this.codigo = p0;
    }

    public java.lang.String getCodigo() {
        return codigo;
    }

}
