package com.zenrotec.pbm.model;

public class Receita implements java.io.Serializable {

    protected java.util.Date data;
    protected boolean naoInformado;

    public java.util.Date getData() {
        return data;
    }

    public boolean isNaoInformado() {
        return naoInformado;
    }

}
