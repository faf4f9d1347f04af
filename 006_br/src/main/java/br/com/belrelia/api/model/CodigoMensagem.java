package br.com.belrelia.api.model;

public class CodigoMensagem implements java.io.Serializable {

    protected java.lang.String codigo;
    protected java.lang.String message;

    public CodigoMensagem() {
    }

    public CodigoMensagem(int p0, java.lang.String p1) {
        this.message = p1;
    }

    public java.lang.String getCodigo() {
        return codigo;
    }

}
