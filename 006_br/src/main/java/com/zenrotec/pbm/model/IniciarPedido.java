/*
 * Request that iniciarSessao takes to start a PBM session; it carries just the chosen Operadora.
 */
package com.zenrotec.pbm.model;

public class IniciarPedido implements java.io.Serializable {

    protected com.zenrotec.pbm.model.Operadora operadora;

    public com.zenrotec.pbm.model.Operadora getOperadora() {
        return operadora;
    }

    public void setOperadora(com.zenrotec.pbm.model.Operadora p0) {
        this.operadora = p0;
    }

}
