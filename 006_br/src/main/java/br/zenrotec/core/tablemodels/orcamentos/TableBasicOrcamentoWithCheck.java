/*
 * Adds a leading, editable check-box column to the order table. The marks live in a set of
 * Orcamento that relies on equals and hashCode, not in the rows, so a mark follows its order
 * through sorting. Every other column delegates to the base model, shifted one place to the left.
 */
package br.zenrotec.core.tablemodels.orcamentos;

import br.zenrotec.entidades.Orcamento;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.event.TableModelListener;

/**
 * Tabela de pedidos com uma coluna de marcação na primeira posição.
 */
public class TableBasicOrcamentoWithCheck extends TableBasicOrcamento {

    /**
     * Marked orders; an entry stays until it is unchecked or the table is cleared.
     */
    private final Set<Orcamento> marcados = new HashSet<Orcamento>();

    public TableBasicOrcamentoWithCheck() {
        this(new ArrayList<Orcamento>(), null);
    }

    public TableBasicOrcamentoWithCheck(List<Orcamento> dados) {
        this(dados, null);
    }

    public TableBasicOrcamentoWithCheck(TableModelListener listener) {
        this(new ArrayList<Orcamento>(), listener);
    }

    public TableBasicOrcamentoWithCheck(List<Orcamento> dados, TableModelListener listener) {
        super(dados, listener);
        // Replaces the base headers after super, so the column count becomes six.
        columns = new String[]{"", "Pedido", "Data e hora registro", "Data e hora entrega", "Prazo", "Cliente"};
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return Boolean.class;
            case 1:
            case 4:
                // Column 4 here is Prazo, which is base column 3.
                return Integer.class;
            default:
                return String.class;
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return columnIndex == 0;
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
            Orcamento oc = get(rowIndex);
            if (Boolean.TRUE.equals(value)) {
                marcados.add(oc);
            } else {
                marcados.remove(oc);
            }
            fireTableCellUpdated(rowIndex, columnIndex);
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
            return marcados.contains(dados.get(rowIndex));
        }
        // For example, column 2 here is base column 1, the registration time.
        return super.getValueAt(rowIndex, columnIndex - 1);
    }

    /**
     * Returns the marked orders in current row order, not in the order they were marked.
     */
    public List<Orcamento> getMarcados() {
        List<Orcamento> lista = new ArrayList<Orcamento>();
        for (Orcamento oc : dados) {
            if (marcados.contains(oc)) {
                lista.add(oc);
            }
        }
        return lista;
    }

    @Override
    public void clear() {
        // Marks are dropped together with the rows, so an equal order added later does not start
        // checked.
        marcados.clear();
        super.clear();
    }
}
