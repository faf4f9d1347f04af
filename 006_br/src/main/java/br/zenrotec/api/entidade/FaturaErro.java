package br.zenrotec.api.entidade;

public class FaturaErro implements java.io.Serializable {

    protected boolean empty;
    protected java.util.List<java.lang.String> erro;

    public java.util.List<java.lang.String> getErro() {
        return erro;
    }

    public boolean isEmpty() {
        return empty;
    }

}
