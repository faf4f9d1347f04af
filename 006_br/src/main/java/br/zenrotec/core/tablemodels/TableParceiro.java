/*
 * Swing table model that lists Parceiro records, with the code as an Integer column and the
 * description as text. getValueAt reads rows from the dados list. The ITableModel operations
 * change that list and fire AbstractTableModel events so a JTable using the model redraws. The
 * list-taking constructor copies the given elements into a list of the model's own.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.entidades.Parceiro;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableParceiro extends AbstractTableModel implements ITableModel<Parceiro> {

    protected List<Parceiro> dados;
    protected String[] columns = new String[]{"Código", "Parceiro"};

    /**
     * addAll copies the elements into the model's own ArrayList, so later adds or removals on the
     * caller's list do not show here, though the Parceiro objects themselves are shared.
     */
    public TableParceiro(List<Parceiro> parceiros) {
        this();
        this.dados.addAll(parceiros);
    }

    public TableParceiro() {
        this.dados = new ArrayList<>();
    }

    @Override
    public int getRowCount() {
        return this.dados.size();
    }

    @Override
    public int getColumnCount() {
        return this.columns.length;
    }

    @Override
    public String getColumnName(int columnIndex) {
        return columns[columnIndex];
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0:
                // Declaring Integer lets JTable pick its number renderer for the code column.
                return Integer.class;
            case 1:
                return String.class;
            default:
                throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Parceiro par = this.dados.get(rowIndex);
        switch (columnIndex) {
            case 0:
                return par.getCodigoParceiro();
            case 1:
                return par.getDescricaoParceiro();
            default:
                throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
        }

    }

    /**
     * Returns the same internal list as getAll, not a copy; changes made to it fire no table
     * events.
     */
    public List<Parceiro> getAllParceiros() {
        return this.dados;
    }

    @Override
    public void add(Parceiro parceiro) {
        if (this.dados.contains(parceiro)) {
            int index = this.dados.indexOf(parceiro);
            this.dados.set(index, parceiro);
            fireTableRowsUpdated(index, index);
        }

    }

    @Override
    public void addList(List<Parceiro> lista) {
        // The row count before the append is the first new index: 5 rows plus 3 added announces
        // rows 5 to 7 as inserted.
        int lastRow = getRowCount();
        this.dados.addAll(lista);
        int row = getRowCount() - 1;
        fireTableRowsInserted(lastRow, row);
    }

    @Override
    public void update(Parceiro parceiro) {
        // Puts parceiro itself in place of the first equal element and refreshes only that row;
        // when no element is equal, nothing happens.
        if (this.dados.contains(parceiro)) {
            int linhaSelecionada = this.dados.indexOf(parceiro);
            this.dados.set(linhaSelecionada, parceiro);
            fireTableRowsUpdated(linhaSelecionada, linhaSelecionada);
        }
    }

    @Override
    public void remove(int rowIndex) {
        Parceiro prod = this.dados.get(rowIndex);
        if (prod != null) {
            fireTableRowsUpdated(rowIndex, rowIndex);
        }
    }

    @Override
    public void remove(Parceiro parceiro) {
        // Removes the first element equal to parceiro; the full-table event is fired whether or
        // not anything was removed.
        this.dados.remove(parceiro);
        fireTableDataChanged();
    }

    @Override
    public boolean isExists(Parceiro parceiro) {
        return this.dados.contains(parceiro);
    }

    @Override
    public Parceiro get(int rowIndex) {
        Parceiro par = null;

        // Any exception from the lookup, such as an out-of-range index, is caught and null is
        // returned instead.
        try {
            par = this.dados.get(rowIndex);
        } catch (Exception e) {
        }
        return par;
    }

    @Override
    public Parceiro get(Parceiro parceiro) {
        // The lookup uses equals, so the stored matching element is returned, which may be a
        // different instance from the argument.
        if (this.dados.contains(parceiro)) {
            int index = this.dados.indexOf(parceiro);
            return get(index);
        } else {
            return null;
        }
    }

    @Override
    public void clear() {
        this.dados.clear();
        fireTableDataChanged();
    }

    @Override
    public boolean isEmpty() {
        return this.dados.isEmpty();
    }

    @Override
    public List<Parceiro> getAll() {
        return this.dados;
    }

    @Override
    public void orderId() {
        // Sorting can move every row, so a full data-changed event follows.
        Collections.sort(this.dados, new Comparator<Parceiro>() {
            @Override
            public int compare(Parceiro o1, Parceiro o2) {
                return o1.getCodigoParceiro() - o2.getCodigoParceiro();
            }
        });
        fireTableDataChanged();
    }

    @Override
    public void orderName() {
        Collections.sort(this.dados, new Comparator<Parceiro>() {

            @Override
            public int compare(Parceiro o1, Parceiro o2) {
                // The comparison ignores case, so "abc" and "ABC" tie and keep their earlier order
                // because Collections.sort is stable.
                return o1.getDescricaoParceiro().compareToIgnoreCase(o2.getDescricaoParceiro());
            }
        });
        fireTableDataChanged();
    }

    @Override
    public int indexOf(Parceiro item) {
        return this.dados.indexOf(item);
    }

}
