/*
 * Subclass of TableBasicOrcamento in the POS package that adds nothing. It reuses that model's
 * columns and operations unchanged, and its constructors forward to the parent, with the
 * no-argument one starting empty.
 */
package br.zenrotec.core.tablemodels.posconnect;

import br.zenrotec.core.tablemodels.orcamentos.TableBasicOrcamento;
import br.zenrotec.entidades.Orcamento;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;

public class TableEmTransitoSemVinculoPedidoPOSConnect extends TableBasicOrcamento {

    public TableEmTransitoSemVinculoPedidoPOSConnect() {
        this(new ArrayList<>());
    }

    public TableEmTransitoSemVinculoPedidoPOSConnect(List<Orcamento> dados) {
        super(dados);
    }

    public TableEmTransitoSemVinculoPedidoPOSConnect(TableModelListener listener) {
        super(listener);
    }
}
