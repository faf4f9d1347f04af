/*
 * Presents Orcamento rows by their pending issue. Each row shows the order code, the pending code
 * and description from the stage's Pendencia, the delivery date and the route. It extends
 * TableBasicOrcamento but sets its own headers and a fresh empty dados list in its constructor. It
 * answers row count, column count and column names from those two fields.
 */
package br.zenrotec.core.tablemodels.orcamentos;

import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoTelevendas;
import br.zenrotec.orcamento.entidade.televendas.Rota;

import java.util.ArrayList;

import javax.swing.event.TableModelListener;

public class TablePendenciaRosario extends TableBasicOrcamento {

    public TablePendenciaRosario() {
        // Runs after the parent's no-arg constructor, so these five headers and the new empty list
        // replace whatever the parent set.
        columns = new String[]{"Pedido", "Cód. Pendencia", "Data e hora entrega", "Rota", "Desc. Pedencia"};
        dados = new ArrayList<Orcamento>();
    }

    public TablePendenciaRosario(TableModelListener onTableModelListener) {
        this();
        // The listener is registered after this(), so it only sees changes made later.
        addTableModelListener(onTableModelListener);
    }

    @Override
    public int getRowCount() {
        return dados.size();
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int columnIndex) {
        return columns[columnIndex];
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
                return Integer.class;

            case 4:
                return String.class;
        }
        throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + columnIndex + " nao existe!");
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Orcamento oc = dados.get(rowIndex);
        // Every row needs a non-null OrcamentoTelevendas. Columns 1 and 4 also need a non-null
        // stage and Pendencia.
        OrcamentoTelevendas ot = oc.getOrcamentoTelevendas();
        ot.getOrcEtapa().getPendencia();
        switch (columnIndex) {
            case 0:
                return oc.getCdOrc();

            case 1:
                return ot.getOrcEtapa().getPendencia().getCdPendencia();

            case 2:
                return (ot.getEntDthr() != null) ? Utils.formatoDataHora.format(ot.getEntDthr()) : "";

            case 3:
                Rota r = ot.getRota();
                // The route shows as code-description, so code 12 and description Centro give
                // 12-Centro. With no route it shows 0-Não definido.
                return (r != null) ? r.getCdRota() + "-" + r.getDsRota() : "0-Não definido";

            case 4:
                return ot.getOrcEtapa().getPendencia().getDsPendencia();
        }
        throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
    }
}
