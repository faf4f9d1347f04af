package br.com.belrelia.transporte.api.model;

public class ItemPostal implements java.io.Serializable {

    protected java.lang.String descricao;
    protected java.lang.String ncm;
    protected java.lang.String number;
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

}
