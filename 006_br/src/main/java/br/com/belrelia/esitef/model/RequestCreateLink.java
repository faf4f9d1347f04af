/*
 * Holds five string values for an e-Sitef link request, each filled through its own setter. Every
 * field is null until its setter runs, since no constructor or initializer assigns one.
 */
package br.com.belrelia.esitef.model;

public class RequestCreateLink implements java.io.Serializable {

    protected java.lang.String codigoAutorizadoraESitef;
    protected java.lang.String codigoLojaESitef;
    protected java.lang.String codigoPedido;
    protected java.lang.String codigoTransacaoLojista;
    /**
     * This is kept as a String like the other four fields, so no numeric check or conversion
     * happens on assignment.
     */
    protected java.lang.String valorEmCentavos;

    public void setCodigoAutorizadoraESitef(java.lang.String p0) {
        this.codigoAutorizadoraESitef = p0;
    }

    public void setCodigoLojaESitef(java.lang.String p0) {
        this.codigoLojaESitef = p0;
    }

    public void setCodigoPedido(java.lang.String p0) {
        this.codigoPedido = p0;
    }

    public void setCodigoTransacaoLojista(java.lang.String p0) {
        this.codigoTransacaoLojista = p0;
    }

    public void setValorEmCentavos(java.lang.String p0) {
        this.valorEmCentavos = p0;
    }

}
