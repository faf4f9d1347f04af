/*
 * Shows a customer's recent orders, one Orcamento per row, with code, order date, value, stage and
 * operator name. Storage and list operations come from TableBasicOrcamento. This class supplies
 * the headers, column classes and cell values, formatting dates with Utils.formatoDataHora and
 * amounts with Utils.formatoNR.
 */
package br.zenrotec.core.tablemodels.orcamentos;

import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoTelevendas;

import java.util.List;

import javax.swing.event.TableModelListener;

public class TableUltimosPedidosCliente extends TableBasicOrcamento {

    public TableUltimosPedidosCliente() {
        this(null, null);
    }

    public TableUltimosPedidosCliente(TableModelListener onTableModelListener) {
        this(null, onTableModelListener);
    }

    public TableUltimosPedidosCliente(List<Orcamento> list, TableModelListener onTableModelListener) {
        super(list, onTableModelListener);
        // Replaces the parent's headers after super, so these five names set the column count used
        // by the switches below.
        columns = new String[]{"Código", "Data", "Valor", "Etapa", "Operador"};
    }

    public TableUltimosPedidosCliente(List<Orcamento> list) {
        this(list, null);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return Integer.class;

            case 1:
                return String.class;

            case 2:
                return String.class;

            case 3:
                return String.class;

            case 4:
                return String.class;

        }
        throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + columnIndex + " nao existe!");
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Orcamento oc = dados.get(rowIndex);
        // Columns 1 and 3 dereference this record, so it must be non-null for any row whose date
        // or stage is shown.
        OrcamentoTelevendas ot = oc.getOrcamentoTelevendas();
        switch (columnIndex) {
            case 0:
                return oc.getCdOrc();
            case 1:
                return ot.getDthrPedido() != null ? Utils.formatoDataHora.format(ot.getDthrPedido()) : "";
            case 2:
                // Uses the total when it is above zero and falls back to the budget value
                // otherwise, so a total of 0 shows getVlrOrcamento instead.
                if (oc.getVlrTot() > 0) {
                    return Utils.formatoNR.format(oc.getVlrTot());
                } else {
                    return Utils.formatoNR.format(oc.getVlrOrcamento());
                }

            case 3:
                // A missing stage yields empty text. The operator column has no such check, so it
                // needs a non-null Usuario.
                return (ot.getEtapaPedido() != null) ? ot.getEtapaPedido().getDescricao() : "";
            case 4:
                return oc.getUsuario().getNmUsu();

        }
        throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
    }
}
