/*
 * Presents Orcamento rows as pending orders. It reuses the storage and list operations of
 * TableBasicOrcamento and replaces only the headers, column classes and cell values. Each cell is
 * read from the order's OrcamentoTelevendas record and its OrcEtapa stage. Dates are formatted
 * through Utils.formatoDataHora, and missing dates or stages show as empty text.
 */
package br.zenrotec.core.tablemodels.orcamentos;

import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoTelevendas;
import br.zenrotec.orcamento.entidade.televendas.OrcEtapa;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;

public class TablePendencia extends TableBasicOrcamento {

    public TablePendencia(List<Orcamento> list) {
        this(list, null);
    }

    public TablePendencia() {
        this(new ArrayList());
    }

    public TablePendencia(List<Orcamento> list, TableModelListener onTableModelListener) {
        super(list, onTableModelListener);
        // Set after the super call so these seven headers replace the parent's; getColumnClass and
        // getValueAt depend on this exact order.
        columns = new String[]{"Pedido", "Data e hora registro", "Data e hora entrega", "Prazo", "Origem", "Descrição", "Motivo"};
    }

    public TablePendencia(TableModelListener onTableModelListener) {
        this(new ArrayList(), onTableModelListener);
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

            // Prazo is returned as the raw getPrazo value, so the column is declared Integer.
            case 3:
                return Integer.class;

            case 4:
                return String.class;

            case 5:
                return String.class;

            case 6:
                return String.class;
        }
        throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + columnIndex + " nao existe!");
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Orcamento oc = dados.get(rowIndex);
        // Read before the switch, so every column, even the order code, needs a non-null
        // OrcamentoTelevendas. The stage oe may be null.
        OrcamentoTelevendas ot = oc.getOrcamentoTelevendas();
        OrcEtapa oe = ot.getOrcEtapa();

        switch (columnIndex) {
            case 0:
                return oc.getCdOrc();
            case 1:
                return ot.getDthrPedido() != null ? Utils.formatoDataHora.format(ot.getDthrPedido()) : "";
            case 2:
                return ot.getEntDthr() != null ? Utils.formatoDataHora.format(ot.getEntDthr()) : "";
            case 3:
                return ot.getPrazo();
            case 4:
                int codigoOrigem = ot.getOrgPedido();
                // Maps the origin code to a label. Code 2 splits into Compre&Retire or E-commerce
                // depending on isEntregaBalcao.
                switch (codigoOrigem) {
                    case 0:
                        return "Call Center";
                    case 1:
                        return "Loja";
                    case 2:
                        return ot.isEntregaBalcao() ? "Compre&Retire" : "E-commerce";
                    case 3:
                        return "Marketplace";
                    case 4:
                        return "Showrooming";
                    case 5:
                        return "Outros";
                    case 6:
                        return "IQVIA";
                }
                // unknown origins fall through to the description column
            case 5:
                // A missing stage shows empty text here and in the Motivo column.
                return (oe != null) ? oe.getObsEtapa() : "";
            case 6:
                return (oe != null) ? oe.getMotivo() : "";
        }
        throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
    }
}
