/*
 * Gives pending-resolution screens their own table type. Every column, value and list operation
 * comes from TableBasicOrcamento, and each constructor just forwards its list and listener
 * arguments to the matching parent constructor.
 */
package br.zenrotec.core.tablemodels.orcamentos;

import br.zenrotec.entidades.Orcamento;

import java.util.List;

import javax.swing.event.TableModelListener;

public class TableResolucaoPendencia extends TableBasicOrcamento {

    public TableResolucaoPendencia() {
        super();
    }

    public TableResolucaoPendencia(List<Orcamento> list) {
        super(list);
    }

    public TableResolucaoPendencia(List<Orcamento> list, TableModelListener onTableModelListener) {
        super(list, onTableModelListener);
    }

    public TableResolucaoPendencia(TableModelListener onTableModelListener) {
        super(onTableModelListener);
    }
}
