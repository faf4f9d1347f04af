package br.com.belrelia.jadlog.model.response.tracking;

public class Evento implements java.io.Serializable {

    protected java.lang.String data;
    protected int status;
    protected java.lang.String unidade;

    public java.lang.String getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public java.lang.String getUnidade() {
        return unidade;
    }

}
