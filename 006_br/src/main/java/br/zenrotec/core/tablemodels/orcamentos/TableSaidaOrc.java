/*
 * Adds no behaviour of its own: headers, values and row operations all come from
 * TableBasicOrcamento. The four constructors only forward an optional list and listener to the
 * matching parent constructors.
 */
package br.zenrotec.core.tablemodels.orcamentos;

import br.zenrotec.entidades.Orcamento;

import java.util.List;

import javax.swing.event.TableModelListener;

public class TableSaidaOrc extends TableBasicOrcamento {

    public TableSaidaOrc(List<Orcamento> list) {
        super(list);
    }

    public TableSaidaOrc() {
        super();
    }

    public TableSaidaOrc(List<Orcamento> list, TableModelListener onTableModelListener) {
        super(list, onTableModelListener);
    }

    public TableSaidaOrc(TableModelListener onTableModelListener) {
        super(onTableModelListener);
    }
}
