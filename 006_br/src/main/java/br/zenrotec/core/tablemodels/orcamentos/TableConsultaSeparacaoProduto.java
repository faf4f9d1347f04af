/*
 * Concrete, instantiable form of the abstract product-separation table model with checkboxes. Each
 * of its four constructors passes its arguments straight to the matching parent constructor and
 * adds nothing else.
 */
package br.zenrotec.core.tablemodels.orcamentos;

import br.zenrotec.orcamento.entidade.televendas.ConsultaSeparacaoProduto;

import java.util.List;

import javax.swing.event.TableModelListener;

public class TableConsultaSeparacaoProduto extends TableConsultaSeparacaoProdutoWithCheck {

    public TableConsultaSeparacaoProduto(List<ConsultaSeparacaoProduto> dados) {
        super(dados);
    }

    public TableConsultaSeparacaoProduto() {
        super();
    }

    public TableConsultaSeparacaoProduto(TableModelListener listener) {
        super(listener);
    }

    public TableConsultaSeparacaoProduto(List<ConsultaSeparacaoProduto> dados, TableModelListener listener) {
        super(dados, listener);
    }

}
