/*
 * Subclass of TableBasicOrcamento that adds no columns or behaviour. Three constructors forward to
 * the parent's, and the empty one runs the parent's no-argument constructor.
 */
package br.zenrotec.core.tablemodels.orcamentos;

import br.zenrotec.entidades.Orcamento;

import java.util.List;

import javax.swing.event.TableModelListener;

public class TableDevolucao extends TableBasicOrcamento {

    public TableDevolucao(List<Orcamento> dados) {
        super(dados);
    }

    public TableDevolucao() {
    }

    public TableDevolucao(List<Orcamento> dados, TableModelListener listener) {
        super(dados, listener);
    }

    public TableDevolucao(TableModelListener listener) {
        super(listener);
    }

}
