/*
 * Holds parcelas, valor and juros for one installment option.
 */
package br.com.belrelia.linxpay.model;

public class Installment implements java.io.Serializable {

    protected int parcelas;
    protected double valor;
    protected boolean juros;

    /**
     * The no-argument constructor leaves parcelas at 0, valor at 0.0 and juros false.
     */
    public Installment() {
    }

    /**
     * valor and juros have no setter, so after this constructor they change only through direct
     * field access.
     */
    public Installment(int p0, double p1, boolean p2) {
        this.parcelas = p0;
        this.valor = p1;
        this.juros = p2;
    }

    public void setParcelas(int p0) {
        this.parcelas = p0;
    }

    public int getParcelas() {
        return parcelas;
    }

    public double getValor() {
        return valor;
    }

    public boolean isJuros() {
        return juros;
    }

}
