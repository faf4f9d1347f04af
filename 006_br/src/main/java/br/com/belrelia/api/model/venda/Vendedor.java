/*
 * Holds the seller of an order and keeps each value twice: cdUsu and codigo for the code, nmUsu
 * and nome for the name.
 */
package br.com.belrelia.api.model.venda;

public class Vendedor implements java.io.Serializable {

    protected int cdUsu;
    protected java.lang.Integer codigo;
    protected java.lang.String nmUsu;
    protected java.lang.String nome;

    public Vendedor() {
    }

    /** The seller of an order: the user's code and name. */
    public Vendedor(int p0, java.lang.String p1) {
        // Fills both pairs at once, boxing the int into codigo. The setters each change only one
        // field of a pair, so the two copies can drift apart.
        this.cdUsu = p0;
        this.nmUsu = p1;
        this.codigo = p0;
        this.nome = p1;
    }

    public java.lang.Integer getCodigo() {
        return codigo;
    }

    public java.lang.String getNome() {
        return nome;
    }

    public void setCdUsu(int p0) {
        this.cdUsu = p0;
    }

    public void setCodigo(java.lang.Integer p0) {
        this.codigo = p0;
    }

    public void setNmUsu(java.lang.String p0) {
        this.nmUsu = p0;
    }

    public void setNome(java.lang.String p0) {
        this.nome = p0;
    }

}
