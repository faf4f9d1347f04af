/*
 * Adds nothing to TableBasicOrcamento: its four constructors only forward the list, the listener
 * or both to the matching superclass constructor, which supplies all columns and behaviour.
 */
package br.zenrotec.core.tablemodels.orcamentos;

import br.zenrotec.entidades.Orcamento;

import java.util.List;

import javax.swing.event.TableModelListener;

public class TableAguardandoProduto extends TableBasicOrcamento {

    public TableAguardandoProduto(List<Orcamento> d) {
        super(d);
    }

    public TableAguardandoProduto() {
        super();
    }

    public TableAguardandoProduto(List<Orcamento> d, TableModelListener listener) {
        super(d, listener);
    }

    public TableAguardandoProduto(TableModelListener listener) {
        super(listener);
    }
}
