/*
 * Base Swing table model that keeps its rows in one list and fires the matching table event on
 * each change, so a bound JTable redraws itself. Subclasses fill columns, columnsSizes and
 * columnsResize and supply getValueAt. Lookup and update by item rely on the element type's
 * equals.
 */
package br.zenrotec.logistica.view;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class SystemAbastractTable<T> extends AbstractTableModel {

    protected List<T> dados = new ArrayList<>();
    protected String[] columns = {};
    protected int[] columnsSizes = {};
    protected int[] columnsResize = {};

    public SystemAbastractTable() {
    }

    /**
     * Keeps the given list itself, so changes made through this model show in the caller's list
     * and the reverse.
     */
    public SystemAbastractTable(List<T> dados) {
        this.dados = dados;
    }

    @Override
    public int getRowCount() {
        return dados.size();
    }

    /**
     * Scales the listed columns in place, so calls compound: a width of 100 becomes 150 with size
     * 1.5 and 225 on a second call. Each entry of columnsResize must be a valid index into
     * columnsSizes.
     */
    public int[] getColumnsSizes(float size) {
        for (int i : columnsResize) {
            columnsSizes[i] = (int) (columnsSizes[i] * size);
        }
        return columnsSizes;
    }

    public int[] getColumnsSizes() {
        return columnsSizes;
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
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public void add(T item) {
        dados.add(item);
        int ultima = getRowCount() - 1;
        fireTableRowsInserted(ultima, ultima);
    }

    /**
     * Replaces the first element equal to item, and does nothing when none is equal.
     */
    public void update(T item) {
        if (dados.contains(item)) {
            int indexOf = dados.indexOf(item);
            dados.set(indexOf, item);
            fireTableRowsUpdated(indexOf, indexOf);
        }
    }

    public void remove(int index) {
        dados.remove(index);
        fireTableRowsDeleted(index, index);
    }

    /**
     * The removed row's index is not known here, so the whole table is refreshed.
     */
    public void remove(T item) {
        dados.remove(item);
        fireTableDataChanged();
    }

    public boolean isExists(T item) {
        return dados.contains(item);
    }

    public T get(int index) {
        return dados.get(index);
    }

    public T get(T item) {
        if (dados.contains(item)) {
            return get(dados.indexOf(item));
        }
        return null;
    }

    public List<T> getAll() {
        return dados;
    }

    public void clear() {
        dados.clear();
        fireTableDataChanged();
    }

    public boolean isEmpty() {
        return dados.isEmpty();
    }

    public int indexOf(T item) {
        return dados.indexOf(item);
    }

}
