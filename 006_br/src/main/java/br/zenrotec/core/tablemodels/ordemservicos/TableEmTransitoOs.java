package br.zenrotec.core.tablemodels.ordemservicos;

import br.zenrotec.orcamento.entidade.televendas.Os;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;

public class TableEmTransitoOs extends TableBasicOs {

    public TableEmTransitoOs() {
        this(new ArrayList<>());
    }

    public TableEmTransitoOs(List<Os> dados) {
        super(dados);
    }

    public TableEmTransitoOs(TableModelListener listener) {
        super(listener);
    }
}
