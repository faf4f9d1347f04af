package br.com.belrelia.comunicador.pbm.model;

public class Receita implements java.io.Serializable {

    protected java.util.List data;
    protected java.lang.String numero;

    public java.util.List getData() {
        return data;
    }

    public void setData(java.lang.String p0) {
        this.data = p0 == null ? null : new java.util.ArrayList<Object>(java.util.Collections.singletonList(p0));
    }

    public void setData(java.util.List p0) {
        this.data = p0;
    }

    public void setNumero(java.lang.String p0) {
        this.numero = p0;
    }

}
