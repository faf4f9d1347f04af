package br.zenrotec.orcamento.entidade.televendas;

public class OrcLocamotoRetorno implements java.io.Serializable {

    protected java.lang.String id;
    protected int stsEnvio;

    public java.lang.String getId() {
        return id;
    }

    public int getStsEnvio() {
        return stsEnvio;
    }

}
