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

}
