/*
 * Subclass of TableBasicOs with no added behaviour. Its three constructors only forward, and the
 * no-argument one passes a fresh empty list, which TableBasicOs then copies again.
 */
package br.zenrotec.core.tablemodels.ordemservicos;

import br.zenrotec.orcamento.entidade.televendas.Os;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;

public class TableAguardandoImpressaoOs extends TableBasicOs {

    public TableAguardandoImpressaoOs() {
        this(new ArrayList<>());
    }

    public TableAguardandoImpressaoOs(List<Os> dados) {
        super(dados);
    }

    public TableAguardandoImpressaoOs(TableModelListener listener) {
        super(listener);
    }
}
