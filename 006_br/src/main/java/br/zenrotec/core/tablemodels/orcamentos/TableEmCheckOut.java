/*
 * Subclass of TableBasicOrcamento that declares only constructors. Three pass their list and
 * listener arguments to the parent, and the empty one implicitly calls the parent's no-argument
 * constructor.
 */
package br.zenrotec.core.tablemodels.orcamentos;

import br.zenrotec.entidades.Orcamento;

import java.util.List;

import javax.swing.event.TableModelListener;

/**
 * TableModel dos orçamentos em check-out
 */
public class TableEmCheckOut extends TableBasicOrcamento {

    public TableEmCheckOut(List<Orcamento> dados) {
        super(dados);
    }

    public TableEmCheckOut() {
    }

    public TableEmCheckOut(List<Orcamento> dados, TableModelListener listener) {
        super(dados, listener);
    }

    public TableEmCheckOut(TableModelListener listener) {
        super(listener);
    }

}
