/*
 * Subclass of TableBasicOs that adds nothing; each constructor just delegates to the matching
 * parent constructor.
 */
package br.zenrotec.core.tablemodels.ordemservicos;

import br.zenrotec.orcamento.entidade.televendas.Os;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;

public class TableSaidaOs extends TableBasicOs {

    public TableSaidaOs() {
        this(new ArrayList<>());
    }

    public TableSaidaOs(List<Os> dados) {
        super(dados);
    }

    public TableSaidaOs(TableModelListener listener) {
        super(listener);
    }
}
