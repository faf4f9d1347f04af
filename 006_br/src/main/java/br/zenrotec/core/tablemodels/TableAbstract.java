/*
 * Generic table model base that copies the given rows into its own ArrayList. After each change it
 * fires the matching insert, update or delete event so the JTable stays in step. Headers start as
 * an empty array, so the table shows no columns until a subclass assigns columns. getColumnClass
 * and getValueAt are left to subclasses.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.interfaces.ITableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class TableAbstract<T> extends AbstractTableModel implements ITableModel<T>{

	protected List<T> dados = new ArrayList<T>();
	protected String[] columns = new String[0];
	
	/**
	 * The rows are copied, so the caller's list and the model change independently; a null
	 * argument makes addAll throw NullPointerException.
	 */
	public TableAbstract(List<T> dados) {
		this.dados.addAll(dados);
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
	public String getColumnName(int coluna) {
		return columns[coluna];
	}

	@Override
	public boolean isEmpty() {
		return dados.isEmpty();
	}

	@Override
	public void clear() {
		dados.clear();
		fireTableDataChanged();
	}

	@Override
	public void add(T obj) {
		dados.add(obj);
		// The new row is always the last one, so the event covers exactly that index; the first
		// add into an empty model fires an insert for row 0.
		int ultimo = getRowCount() - 1;
		fireTableRowsInserted(ultimo, ultimo);
	}

	@Override
	public void addList(List<T> dados) {
		// The index is taken before adding, so with 3 rows and 2 new ones the event covers rows 3
		// to 4. The event is skipped when the model is still empty after the add.
		int index = getRowCount();
		this.dados.addAll(dados);
		if(getRowCount() > 0)
			fireTableRowsInserted(index, getRowCount() - 1);
	}

	@Override
	public void update(T obj) {
		if(dados.contains(obj)){
			int index = dados.indexOf(obj);
			dados.set(index, obj);
			fireTableRowsUpdated(index, index);
		}
	}

	@Override
	public void remove(int indice) {
		dados.remove(indice);
		fireTableRowsDeleted(indice, indice);
	}

	@Override
	public void remove(T obj) {
		// Removing by object fires a whole-table change because the position of the removed row is
		// not computed.
		dados.remove(obj);
		fireTableDataChanged();
	}

	@Override
	public boolean isExists(T obj) {
		return dados.contains(obj);
	}

	@Override
	public T get(int indice) {
		// Unlike get(T), an index out of range throws IndexOutOfBoundsException here.
		return dados.get(indice);
	}

	@Override
	public T get(T obj) {
		T dado = null;
		if(dados.contains(obj)){
			dado = get(dados.indexOf(obj));
		}
		return dado;
	}

	@Override
	public List<T> getAll() {
		return dados;
	}

	@Override
	public void orderName() {
	}

	@Override
	public void orderId() {
	}

	@Override
	public int indexOf(T obj) {
		return dados.indexOf(obj);
	}
}
