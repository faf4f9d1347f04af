/*
 * A Swing table model that shows route records in two columns, the route code and its description,
 * over a list of routes. Every mutating method changes that list and then fires the matching
 * AbstractTableModel event, so any JTable bound to the model redraws the affected rows. Lookups by
 * object (update, remove, get, isExists, indexOf) depend on the route's equals, because they go
 * through List.contains, indexOf and remove. Both sort methods reorder the list in place and then
 * fire a full data-changed event.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.orcamento.entidade.televendas.Rota;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableRotas extends AbstractTableModel implements ITableModel<Rota> {

    /**
     * Backing list of the rows: row index N is element N, so every event fired below uses list
     * positions as row numbers.
     */
    protected List<Rota> dados;
    protected String[] columns = new String[]{
        "Rota", "Descrição Rota"
    };

    public TableRotas() {
        this.dados = new ArrayList<>();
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
    public String getColumnName(int indice) {
        return columns[indice];
    }

    /**
     * Column 0 reports Integer so the JTable can choose a numeric renderer for the code; any index
     * other than 0 or 1 throws.
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return Integer.class;
            case 1:
                return String.class;
            default:
                throw new IndexOutOfBoundsException("getColumnClass"
                        + " - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        Rota p = dados.get(row);
        switch (column) {
            case 0:
                return p.getCdRota();
            case 1:
                return p.getDsRota();

            default:
                throw new IndexOutOfBoundsException("getValueAt"
                        + " - A coluna com o indice:" + column + " nao existe!");
        }
    }

    /**
     * Tabela não editável: alterações são ignoradas.
     *
     * @param value Valor a ser alterado
     * @param row Linha editada
     * @param column Coluna editada
     */
    @Override
    public void setValueAt(Object value, int row, int column) {

    }

    /**
     * Keeps the caller's list itself rather than a copy, replacing the empty list made by this(),
     * so later changes the caller makes to that list show in the table without any event.
     */
    public TableRotas(List<Rota> d) {
        this();
        this.dados = d;
    }

    @Override
    public void add(Rota p) {
        dados.add(p);
        int lastRow = getRowCount() - 1;
        fireTableRowsInserted(lastRow, lastRow);
    }

    /**
     * The insertion range runs from the old row count to the new last row; for example, 3 existing
     * rows plus 2 added fires rows 3 to 4.
     */
    @Override
    public void addList(List<Rota> p) {
        int iniIndice = getRowCount();
        dados.addAll(p);
        fireTableRowsInserted(iniIndice, getRowCount() - 1);
    }

    /**
     * Only replaces an element the list already holds by equals; if none matches, nothing changes
     * and no event is fired.
     */
    @Override
    public void update(Rota p) {
        if (dados.contains(p)) {
            int indice = dados.indexOf(p);
            dados.set(indice, p);
            fireTableRowsUpdated(indice, indice);
        }
    }

    /**
     * Fires a full data-changed event because the removed row's index is not kept; if the route is
     * absent the list is unchanged but the event still fires.
     */
    @Override
    public void remove(Rota p) {
        dados.remove(p);
        fireTableDataChanged();
    }

    public void removeList(List<Rota> l) {
        dados.removeAll(l);
        fireTableDataChanged();
    }

    @Override
    public void remove(int indice) {
        dados.remove(indice);
        fireTableRowsDeleted(indice, indice);
    }

    /**
     * An out-of-range index yields null instead of an exception, because any exception from the
     * list lookup is caught and dropped.
     */
    @Override
    public Rota get(int indice) {
        Rota p = null;
        try {
            p = dados.get(indice);
        } catch (Exception ex) {
        }
        return p;
    }

    @Override
    public Rota get(Rota rota) {
        if (dados.contains(rota)) {
            return get(dados.indexOf(rota));
        } else {
            return null;
        }
    }

    /**
     * Returns the live backing list, so edits made through it skip the table events fired by this
     * class's own methods.
     */
    @Override
    public List<Rota> getAll() {
        return dados;
    }

    @Override
    public void clear() {
        this.dados.clear();
        this.fireTableDataChanged();
    }

    @Override
    public boolean isEmpty() {
        return this.dados.isEmpty();
    }

    /**
     * Sorts by description, ignoring case, so "centro" and "Centro" compare as equal and keep
     * their order (Collections.sort is stable).
     */
    @Override
    public void orderName() {
        Collections.sort(dados, new Comparator<Rota>() {
            @Override
            public int compare(Rota c1, Rota c2) {
                return c1.getDsRota().compareToIgnoreCase(c2.getDsRota());
            }
        });
        fireTableDataChanged();
    }

    @Override
    public void orderId() {
        Collections.sort(dados, new Comparator<Rota>() {
            @Override
            public int compare(Rota c1, Rota c2) {
                // A positive difference puts c1 after c2; codes 5 and 3 give 2, so route 3 comes
                // first and the order is ascending by code.
                return c1.getCdRota() - c2.getCdRota();
            }
        });
        fireTableDataChanged();
    }

    @Override
    public boolean isExists(Rota p) {
        return dados.contains(p);
    }

    @Override
    public int indexOf(Rota p) {
        return dados.indexOf(p);
    }
}
