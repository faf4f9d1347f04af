/*
 * Holds three int dimensions and a double peso, each with a plain setter and getter, and computes
 * nothing from them. Unset values read as 0 or 0.0.
 */
package br.com.belrelia.jadlog.model.request.pedido;

public class Volume implements java.io.Serializable {

    /**
     * These are ints, so they cannot hold fractional measures.
     */
    protected int altura;
    protected int comprimento;
    protected int largura;
    protected double peso;

    public void setAltura(int p0) {
        this.altura = p0;
    }

    public void setComprimento(int p0) {
        this.comprimento = p0;
    }

    public void setLargura(int p0) {
        this.largura = p0;
    }

    public void setPeso(double p0) {
        this.peso = p0;
    }

    public int getAltura() {
        return altura;
    }

    public int getComprimento() {
        return comprimento;
    }

    public int getLargura() {
        return largura;
    }

    public double getPeso() {
        return peso;
    }

}
