/*
 * Adds nothing to TableBasicOrcamento: each constructor only forwards its list, listener or both
 * to the matching superclass constructor, so columns, values and ordering all come from the
 * parent.
 */
package br.zenrotec.core.tablemodels.orcamentos;

import br.zenrotec.entidades.Orcamento;

import java.util.List;

import javax.swing.event.TableModelListener;

public class TableAguardandoRetirada extends TableBasicOrcamento {

    public TableAguardandoRetirada(List<Orcamento> d) {
        super(d);
    }

    public TableAguardandoRetirada() {
        super();
    }

    public TableAguardandoRetirada(List<Orcamento> d, TableModelListener listener) {
        super(d, listener);
    }

    public TableAguardandoRetirada(TableModelListener listener) {
        super(listener);
    }
}
