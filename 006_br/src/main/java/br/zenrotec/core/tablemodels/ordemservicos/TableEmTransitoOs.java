/*
 * Extends TableBasicOs with one more ordering, by getDthrOs, besides the inherited ordering by
 * code. The constructors only forward to the parent.
 */
package br.zenrotec.core.tablemodels.ordemservicos;

import br.zenrotec.orcamento.entidade.televendas.Os;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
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

    /** Orders by the service-order date and time, the undated ones last. */
    public void ordeDthrOs() {
        // naturalOrder needs the non-null getDthrOs values to be mutually comparable. Because the
        // sort is stable, rows with equal dates keep their previous order, and the full change
        // event covers rows that move anywhere.
        Collections.sort(dados, Comparator.comparing(Os::getDthrOs, Comparator.nullsLast(Comparator.naturalOrder())));
        fireTableDataChanged();
    }
}
