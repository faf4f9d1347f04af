/*
 * Generic base for Swing table models over a list of T, with a fixed header array and row and
 * column counts. It implements the ITableModel list operations through getAll(), which creates the
 * list on first use when it is null. Subclasses supply getColumnClass and getValueAt. All lookups
 * rely on T.equals, so add and update replace an equal element in place instead of duplicating it.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.interfaces.ITableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class AbstractTableImpl<T> extends AbstractTableModel implements ITableModel<T> {

	protected List<T> dados;
	/**
	 * Only the reference is final; the elements can still be overwritten, which is how a subclass
	 * can rename a header.
	 */
	protected final String[] columns;
	
	public AbstractTableImpl(String[] columns, List<T> dados) {
		this.columns = columns;
		this.dados = dados;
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

	/**
	 * Metodo utilizado para informacao a JTable a classe referente a coluna
	 * 
	 */
	@Override
	public abstract Class<?> getColumnClass(int coluna);

	/**
	 * An element equal to an existing row replaces that row and fires an update for its index; any
	 * other element is appended to the end.
	 */
	@Override
	public void add(T dado) {
		if(isExists(dado)){
			int index = indexOf(dado);
			getAll().set(index, dado);
			fireTableRowsUpdated(index, index);
		} else
			getAll().add(dado);
	}

	@Override
	public void addList(List<T> dados) {
		getAll().addAll(dados);
	}

	@Override
	public void update(T dado) {
		if(isExists(dado)){
			int index = indexOf(dado);
			getAll().set(index, dado);
			fireTableRowsUpdated(index, index);
		}
	}

	@Override
	public void remove(int indice) {
		// Indices at or beyond the size are ignored, while a negative index still reaches
		// List.remove and throws.
		if (getAll().size() > indice) {
			getAll().remove(indice);
			fireTableRowsUpdated(indice, indice);
		}
	}

	@Override
	public void remove(T dado) {
		if(isExists(dado)){
			int index = dados.indexOf(dado);
			getAll().remove(index);
			fireTableRowsUpdated(index, index);
		}
	}

	@Override
	public boolean isExists(T dado) {
		return getAll().contains(dado);
	}

	@Override
	public T get(int index) {
		// Returns null for an index at or beyond the size instead of throwing.
		T obj = null;
		if(getAll().size() > index)
			obj = getAll().get(index);
		return obj;
	}

	@Override
	public T get(T obj) {
		T dado = null;
		if(isExists(obj)){
			dado = get(getAll().indexOf(obj));
		}
		return dado;
	}

	/**
	 * Every list operation here goes through this method, so a null list from the constructor
	 * becomes an empty ArrayList the first time it is needed.
	 */
	@Override
	public List<T> getAll() {
		if(dados == null)
			dados = new ArrayList<T>();
		return dados;
	}

	@Override
	public void orderName() {
	}

	@Override
	public void orderId() {
	}

	@Override
	public boolean isEmpty() {
		return getAll().isEmpty();
	}

	@Override
	public void clear() {
		getAll().clear();
		fireTableDataChanged();
	}

	@Override
	public int indexOf(T obj) {
		return getAll().indexOf(obj);
	}
}
