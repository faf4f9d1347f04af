/*
 * Subclass of TableBasicOs with no behaviour of its own; its constructors only hand their
 * arguments to the parent.
 */
package br.zenrotec.core.tablemodels.ordemservicos;

import br.zenrotec.orcamento.entidade.televendas.Os;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;

public class TableConferidoOs extends TableBasicOs {

    public TableConferidoOs() {
        this(new ArrayList<>());
    }

    public TableConferidoOs(List<Os> dados) {
        super(dados);
    }

    public TableConferidoOs(TableModelListener listener) {
        super(listener);
    }
}
