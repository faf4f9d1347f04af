/*
 * Subclass of TableBasicOrcamentoWithCheck that declares only constructors, so its columns and row
 * handling all come from that parent. The empty constructor implicitly calls the parent's
 * no-argument constructor.
 */
package br.zenrotec.core.tablemodels.orcamentos;

import br.zenrotec.entidades.Orcamento;

import java.util.List;

import javax.swing.event.TableModelListener;

/**
 * TableModel dos orçamentos em separação
 */
public class TableEmSeparacao extends TableBasicOrcamentoWithCheck {

    public TableEmSeparacao(List<Orcamento> dados) {
        super(dados);
    }

    public TableEmSeparacao() {
    }

    public TableEmSeparacao(List<Orcamento> dados, TableModelListener listener) {
        super(dados, listener);
    }

    public TableEmSeparacao(TableModelListener listener) {
        super(listener);
    }

}
