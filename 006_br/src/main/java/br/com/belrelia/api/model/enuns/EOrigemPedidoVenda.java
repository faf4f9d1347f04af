package br.com.belrelia.api.model.enuns;

public enum EOrigemPedidoVenda {

    TELEVENDAS;

    protected java.lang.String sigla;

    public java.lang.String getSigla() {
        return sigla;
    }

}
