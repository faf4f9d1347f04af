/*
 * Adds nothing to TableBasicOrcamentoWithCheck: each constructor only forwards its list, listener
 * or both to the matching superclass constructor, so columns, the check column and values come
 * from the parent.
 */
package br.zenrotec.core.tablemodels.orcamentos;

import br.zenrotec.entidades.Orcamento;

import java.util.List;

import javax.swing.event.TableModelListener;

public class TableAguardandoSeparacao extends TableBasicOrcamentoWithCheck {

    public TableAguardandoSeparacao(List<Orcamento> d) {
        super(d);
    }

    public TableAguardandoSeparacao() {
        super();
    }
    
    public TableAguardandoSeparacao(TableModelListener listener){
        super(listener);
    }

    public TableAguardandoSeparacao(List<Orcamento> d, TableModelListener listener) {
        super(d, listener);
    }
}
