/*
 * Holds three strings and an int tipo, read and written through plain accessors.
 */
package br.com.belrelia.transporte.api.model;

public class ItemPostal implements java.io.Serializable {

    protected java.lang.String descricao;
    protected java.lang.String ncm;
    protected java.lang.String number;
    /**
     * A primitive int, so it reads 0 when never set and cannot be told apart from an explicit 0.
     */
    protected int tipo;

    public java.lang.String getDescricao() {
        return descricao;
    }

    public java.lang.String getNcm() {
        return ncm;
    }

    public java.lang.String getNumber() {
        return number;
    }

    public int getTipo() {
        return tipo;
    }

    public void setDescricao(java.lang.String p0) {
        this.descricao = p0;
    }

    public void setNcm(java.lang.String p0) {
        this.ncm = p0;
    }

    public void setNumber(java.lang.String p0) {
        this.number = p0;
    }

    public void setTipo(int p0) {
        this.tipo = p0;
    }

}
