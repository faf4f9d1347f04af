/*
 * Identifies one operator by a String id and a name; PBMService.getOperadoras returns a list of
 * these.
 */
package com.zenrotec.pbm.model;

public class Operadora implements java.io.Serializable {

    protected java.lang.String id;
    protected java.lang.String nome;

    public java.lang.String getId() {
        return id;
    }

    public java.lang.String getNome() {
        return nome;
    }

    public void setId(java.lang.String p0) {
        this.id = p0;
    }

    public void setNome(java.lang.String p0) {
        this.nome = p0;
    }

}
