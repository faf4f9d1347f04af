/*
 * Base Swing table model that keeps its rows in a list, takes row and column counts from that list
 * and the columns array, and fires the matching table event after each add, update or removal so a
 * JTable showing it repaints. Subclasses fill columns and columnsSizes in their constructors and
 * supply getValueAt. Every cell reports as not editable. Widths can be scaled by a factor for the
 * column indexes listed in columnsResize.
 */
package br.zenrotec.logistica.tablemodel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class SystemAbstractTable<T> extends AbstractTableModel {

    /**
     * The list passed to the constructor is stored as is, so getAll returns that same list, and
     * changes made through it directly fire no table events.
     */
    protected List<T> dados = new ArrayList<>();

    protected String[] columns = new String[0];

    protected int[] columnsSizes = new int[0];

    /**
     * Indexes into columnsSizes that getColumnsSizes(float) scales; it is empty by default, so no
     * width changes.
     */
    protected int[] columnsResize = new int[0];


    public SystemAbstractTable() {
    }

    public SystemAbstractTable(List<T> dados) {
        this.dados = dados;
    }

    public int getRowCount() {
        return dados.size();
    }


    /**
     * Multiplies the listed widths in place and truncates to int, so calling it twice with 1.5
     * turns a width of 100 into 150 and then 225.
     */
    public int[] getColumnsSizes(float fator) {

        for (int coluna : columnsResize) {
            columnsSizes[coluna] = (int) (columnsSizes[coluna] * fator);
        }

        return columnsSizes;
    }

    public int[] getColumnsSizes() {
        return columnsSizes;
    }

    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int column) {
        return columns[column];
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    /**
     * Adiciona produto.
     *
     * @param o
     */
    public void add(T o) {
        dados.add(o);

        int ultimaLinha = getRowCount() - 1;
        fireTableRowsInserted(ultimaLinha, ultimaLinha);
    }

    /**
     * Atualiza produto.
     *
     * @param o
     */
    public void update(T o) {
        if (dados.contains(o)) {
            int indexOf = dados.indexOf(o);
            dados.set(indexOf, o);

            fireTableRowsUpdated(indexOf, indexOf);
        }
    }

    /**
     * Remove produto por linha
     *
     * @param index
     */
    public void remove(int index) {
        dados.remove(index);

        fireTableRowsDeleted(index, index);
    }

    /**
     * Remove produto
     *
     * @param o
     */
    public void remove(T o) {
        dados.remove(o);

        fireTableDataChanged();
    }

    public boolean isExists(T pVendaItem) {
        return dados.contains(pVendaItem);
    }

    /**
     * Recupera produto da linha
     *
     * @param index
     * @return
     */
    public T get(int index) {
        return dados.get(index);
    }

    public T get(T o) {
        if(dados.contains(o)){
            return get(dados.indexOf(o));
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

    public boolean isEmpty(){
        return dados.isEmpty();
    }

    public int indexOf(T o) {
        return dados.indexOf(o);
    }

    /**
     * The old size marks where the new rows start, so appending 2 rows to 3 fires one insert event
     * for rows 3 to 4.
     */
    public void addList(List<T> list) {
        int rowCount = getRowCount();

        dados.addAll(list);

        fireTableRowsInserted(rowCount, getRowCount() - 1);
    }
}
