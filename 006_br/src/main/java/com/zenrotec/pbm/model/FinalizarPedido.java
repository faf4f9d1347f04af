/*
 * Adds an ECF number and a fiscal coupon number to the fields inherited from AutorizarPedido,
 * through plain getters and setters.
 */
package com.zenrotec.pbm.model;

/**
 * pedido de finalizacao
 */
public class FinalizarPedido extends AutorizarPedido {

    /**
     * numero do ECF
     */
    private String numeroECF = null;
    /**
     * numero do cupom fiscal
     */
    private String numeroCupomFiscal = null;

    /**
     * Returns null until setNumeroECF is called; the setter does no format or empty-string check.
     */
    public String getNumeroECF() {
        return numeroECF;
    }

    public void setNumeroECF(String numeroECF) {
        this.numeroECF = numeroECF;
    }

    /**
     * Also null until set, independent of numeroECF.
     */
    public String getNumeroCupomFiscal() {
        return numeroCupomFiscal;
    }

    public void setNumeroCupomFiscal(String numeroCupomFiscal) {
        this.numeroCupomFiscal = numeroCupomFiscal;
    }
}
