/*
 * Wraps the single operator chosen to start an order. The Operadora is stored and returned by
 * reference and is null until it is set.
 */
package br.com.belrelia.comunicador.pbm.model;

public class IniciarPedido implements java.io.Serializable {

    protected br.com.belrelia.comunicador.pbm.model.Operadora operadora;

    public br.com.belrelia.comunicador.pbm.model.Operadora getOperadora() {
        return operadora;
    }

    public void setOperadora(br.com.belrelia.comunicador.pbm.model.Operadora p0) {
        this.operadora = p0;
    }

}
