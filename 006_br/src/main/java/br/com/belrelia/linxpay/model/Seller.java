/*
 * Holds a seller's id and nome as plain serializable data; the id is set only through the
 * two-argument constructor, while nome can change later.
 */
package br.com.belrelia.linxpay.model;

public class Seller implements java.io.Serializable {

    protected java.lang.String id;
    protected java.lang.String nome;

    public Seller() {
    }

    public Seller(java.lang.String p0, java.lang.String p1) {
        this.id = p0;
        this.nome = p1;
    }

    public void setNome(java.lang.String p0) {
        this.nome = p0;
    }

    public java.lang.String getId() {
        return id;
    }

    public java.lang.String getNome() {
        return nome;
    }

}
