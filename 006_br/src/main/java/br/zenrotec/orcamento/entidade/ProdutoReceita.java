package br.zenrotec.orcamento.entidade;

public class ProdutoReceita implements java.io.Serializable {

    protected int cdOrcItem;
    protected int cdProd;
    protected int qtdeReceita;

    public int getCdOrcItem() {
        return cdOrcItem;
    }

    public int getCdProd() {
        return cdProd;
    }

    public int getQtdeReceita() {
        return qtdeReceita;
    }

}
