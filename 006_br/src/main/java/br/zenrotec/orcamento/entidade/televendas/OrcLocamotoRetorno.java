package br.zenrotec.orcamento.entidade.televendas;

public class OrcLocamotoRetorno implements java.io.Serializable {

    protected int id;
    protected int stsEnvio;

    public int getId() {
        return id;
    }

    public int getStsEnvio() {
        return stsEnvio;
    }

}
