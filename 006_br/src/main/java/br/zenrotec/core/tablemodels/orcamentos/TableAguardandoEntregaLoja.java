/*
 * Adds nothing to TableBasicOrcamento: each constructor only forwards its list, listener or both
 * to the matching superclass constructor, so columns, values and ordering all come from the
 * parent.
 */
package br.zenrotec.core.tablemodels.orcamentos;

import br.zenrotec.entidades.Orcamento;

import java.util.List;

import javax.swing.event.TableModelListener;

public class TableAguardandoEntregaLoja extends TableBasicOrcamento {

    public TableAguardandoEntregaLoja(List<Orcamento> d) {
        super(d);
    }

    public TableAguardandoEntregaLoja() {
        super();
    }

    public TableAguardandoEntregaLoja(List<Orcamento> d, TableModelListener listener) {
        super(d, listener);
    }

    public TableAguardandoEntregaLoja(TableModelListener listener) {
        super(listener);
    }
}
