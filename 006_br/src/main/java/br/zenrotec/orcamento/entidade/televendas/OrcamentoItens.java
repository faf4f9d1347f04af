package br.zenrotec.orcamento.entidade.televendas;

public class OrcamentoItens implements java.io.Serializable {

    protected br.zenrotec.entidades.Produto produto;

    public br.zenrotec.entidades.Produto getProduto() {
        return produto;
    }

}
