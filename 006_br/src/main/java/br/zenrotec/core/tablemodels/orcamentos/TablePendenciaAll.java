/*
 * Subclass of TableBasicOrcamento that adds nothing of its own. Each constructor only forwards to
 * the parent, and the no-argument one starts from an empty list.
 */
package br.zenrotec.core.tablemodels.orcamentos;

import br.zenrotec.entidades.Orcamento;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;

public class TablePendenciaAll extends TableBasicOrcamento {

    public TablePendenciaAll() {
        this(new ArrayList<>());
    }

    public TablePendenciaAll(List<Orcamento> dados) {
        super(dados);
    }

    public TablePendenciaAll(TableModelListener listener) {
        super(listener);
    }
}
