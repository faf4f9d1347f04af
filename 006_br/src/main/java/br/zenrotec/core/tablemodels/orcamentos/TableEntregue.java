/*
 * Concrete table model for delivered orders with no logic of its own; each constructor passes
 * straight to TableBasicOrcamento, which supplies columns and row handling.
 */
package br.zenrotec.core.tablemodels.orcamentos;

import br.zenrotec.entidades.Orcamento;

import java.util.List;

import javax.swing.event.TableModelListener;

public class TableEntregue extends TableBasicOrcamento {

    public TableEntregue() {
        super();
    }

    public TableEntregue(List<Orcamento> dados) {
        super(dados);
    }

    public TableEntregue(List<Orcamento> dados, TableModelListener listener) {
        super(dados, listener);
    }

    public TableEntregue(TableModelListener listener) {
        super(listener);
    }
}
