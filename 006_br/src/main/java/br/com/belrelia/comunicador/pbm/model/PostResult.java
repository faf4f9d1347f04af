package br.com.belrelia.comunicador.pbm.model;

public class PostResult implements java.io.Serializable {

    protected java.lang.String dados;

    public java.lang.String getDados() {
        return dados;
    }

}
