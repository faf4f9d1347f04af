/*
 * Order table with the base columns; its constructors only pass the list or the listener to the
 * base model, which keeps the list uncopied.
 */
package br.zenrotec.core.tablemodels.orcamentos;

import br.zenrotec.entidades.Orcamento;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;

public class TableConferido extends TableBasicOrcamento {

    public TableConferido() {
        this(new ArrayList<>());
    }

    public TableConferido(List<Orcamento> dados) {
        super(dados);
    }

    public TableConferido(TableModelListener listener) {
        super(listener);
    }
}
