/*
 * Holds five strings, idPlp among them, each set and read through a plain accessor pair.
 * valorGlobal is a String, so any amount text is kept as given, and nothing here totals it from
 * other objects.
 */
package br.com.belrelia.integracao.sigep.model;

public class Plp implements java.io.Serializable {

    protected java.lang.String cartaoPostagem;
    /**
     * Stored as text, so an identifier with leading zeros keeps them.
     */
    protected java.lang.String idPlp;
    protected java.lang.String mcuUnidadePostagem;
    protected java.lang.String nomeUnidadePostagem;
    protected java.lang.String valorGlobal;

    public void setCartaoPostagem(java.lang.String p0) {
        this.cartaoPostagem = p0;
    }

    public void setIdPlp(java.lang.String p0) {
        this.idPlp = p0;
    }

    public void setMcuUnidadePostagem(java.lang.String p0) {
        this.mcuUnidadePostagem = p0;
    }

    public void setNomeUnidadePostagem(java.lang.String p0) {
        this.nomeUnidadePostagem = p0;
    }

    public void setValorGlobal(java.lang.String p0) {
        this.valorGlobal = p0;
    }

    public java.lang.String getCartaoPostagem() {
        return cartaoPostagem;
    }

    public java.lang.String getIdPlp() {
        return idPlp;
    }

    public java.lang.String getMcuUnidadePostagem() {
        return mcuUnidadePostagem;
    }

    public java.lang.String getNomeUnidadePostagem() {
        return nomeUnidadePostagem;
    }

    public java.lang.String getValorGlobal() {
        return valorGlobal;
    }

}
