package br.zenrotec.orcamento.entidade;

public class LiberacaoTransferenciaItens implements java.io.Serializable {

    protected int cdProd;
    protected int qtProd;

    public int getCdProd() {
        return cdProd;
    }

    public int getQtProd() {
        return qtProd;
    }

}
