/*
 * Adds nothing to TableBasicOrcamento: each constructor only forwards the list, the listener or
 * both to the matching superclass constructor, which supplies all table behaviour.
 */
package br.zenrotec.core.tablemodels.orcamentos;

import br.zenrotec.entidades.Orcamento;

import java.util.List;

import javax.swing.event.TableModelListener;

public class TableAlterado extends TableBasicOrcamento {

    public TableAlterado(List<Orcamento> d) {
        super(d);
    }

    public TableAlterado() {
        super();
    }

    public TableAlterado(List<Orcamento> d, TableModelListener listener) {
        super(d, listener);
    }

    public TableAlterado(TableModelListener listener) {
        super(listener);
    }
}
