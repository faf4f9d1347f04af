/*
 * Displays operator period statistics as two columns, description and value, both declared as
 * String, in a Swing table. Rows live in a backing list; each add, remove, update, clear and sort
 * changes the list and then fires the AbstractTableModel event that matches it, so views redraw
 * only what changed where an index is known. Lookups by object go through equals.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.orcamento.entidade.televendas.EstatiticaOperadorPeriodo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableEstatisticaOperadorPeriodo extends AbstractTableModel implements ITableModel<EstatiticaOperadorPeriodo> {

	protected List<EstatiticaOperadorPeriodo> dados;
	protected String[] columns = new String[]{"Descrição","Valor"};
	
	/**
	 * Copies the elements into the fresh list made by the no-argument constructor.
	 */
	public TableEstatisticaOperadorPeriodo(List<EstatiticaOperadorPeriodo> data) {
		this();
		this.dados.addAll(data);
	}
	
	public TableEstatisticaOperadorPeriodo() {
		this.dados = new ArrayList<EstatiticaOperadorPeriodo>();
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
		return this.columns[columnIndex];
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch(columnIndex) {
			case 0: return String.class;
			case 1: return String.class;
			default: throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:"+columnIndex+" nao existe!");
		}
	}

	@Override
	public Object getValueAt(int row, int column) {
		EstatiticaOperadorPeriodo o = this.dados.get(row);
		
		switch (column) {
			case 0: return o.getDescricao();
			// The column is declared String, so the value from getValor is drawn by the table's
			// default text renderer.
			case 1: return o.getValor();
			default: throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:"+column+" nao existe!");
		}
	}
	
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {}

	@Override
	public boolean isEmpty() {
		return this.dados.isEmpty();
	}

	@Override
	public void clear() {
		this.dados.clear();
		this.fireTableDataChanged();
	}

	@Override
	public void addList(List<EstatiticaOperadorPeriodo> list) {
		// The old size is the first new index: 2 rows plus 1 added reports row 2 to 2.
		int i = this.getRowCount();
		this.dados.addAll(list);
		this.fireTableRowsInserted(i, this.getRowCount() - 1);
	}

	@Override
	public void remove(int i) {
		// ArrayList.remove shifts later rows up by one, and the deleted event at i tells the view
		// to do the same.
		this.dados.remove(i);
		this.fireTableRowsDeleted(i, i);
	}

	@Override
	public void add(EstatiticaOperadorPeriodo periodo) {
		this.dados.add(periodo);
		int i = this.getRowCount() - 1;
		this.fireTableRowsInserted(i, i);
	}

	@Override
	public EstatiticaOperadorPeriodo get(int i) {
		EstatiticaOperadorPeriodo periodo = null;
		
		try{
			// An out-of-range index gives null instead of an exception.
			periodo = dados.get(i);
		}catch (Exception e) { }
		
		return periodo;
	}
	
	@Override
	public EstatiticaOperadorPeriodo get(EstatiticaOperadorPeriodo periodo) {
		if(this.dados.contains(periodo)) return this.get(this.dados.indexOf(periodo));
		return null;
	}
	
	@Override
	public List<EstatiticaOperadorPeriodo> getAll() {
		// Returns the live list; changes through it fire no events.
		return this.dados;
	}

	@Override
	public void orderId() {
		Collections.sort(this.dados, new Comparator<EstatiticaOperadorPeriodo>() {
			@Override
			public int compare(EstatiticaOperadorPeriodo o1, EstatiticaOperadorPeriodo o2) {
				return o1.hashCode()-o2.hashCode();
			}
		});
		this.fireTableDataChanged();
	}

	@Override
	public void orderName() {
		Collections.sort(this.dados, new Comparator<EstatiticaOperadorPeriodo>() {
			@Override
			public int compare(EstatiticaOperadorPeriodo o1, EstatiticaOperadorPeriodo o2) {
				// Alphabetical order on the description, ignoring case.
				return o1.getDescricao().compareToIgnoreCase(o2.getDescricao());
			}
		});
		this.fireTableDataChanged();
	}

	@Override
	public void update(EstatiticaOperadorPeriodo periodo) {
		// The first element equal to the argument is replaced by it and only that row is redrawn;
		// nothing happens when no element is equal.
		if(this.dados.contains(periodo)){
			int i = this.dados.indexOf(periodo);
			this.dados.set(i, periodo);
			this.fireTableRowsUpdated(i, i);
		}
	}

	@Override
	public void remove(EstatiticaOperadorPeriodo periodo) {
		// Removes the first equal element and refreshes the whole table, since its index is not
		// kept.
		this.dados.remove(periodo);
		this.fireTableDataChanged();
	}

	@Override
	public boolean isExists(EstatiticaOperadorPeriodo periodo) {
		return this.dados.contains(periodo);
	}

	@Override
	public int indexOf(EstatiticaOperadorPeriodo periodo) {
		return this.dados.indexOf(periodo);
	}
}
