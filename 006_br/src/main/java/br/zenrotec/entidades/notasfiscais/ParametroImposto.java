package br.zenrotec.entidades.notasfiscais;

public class ParametroImposto implements java.io.Serializable {

    protected boolean origemTribDare;

    public boolean isOrigemTribDare() {
        return origemTribDare;
    }

}
