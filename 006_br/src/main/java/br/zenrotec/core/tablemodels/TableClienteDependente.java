/*
 * Adapts a list of Dependente entries to a three-column Swing table of name, formatted CPF and
 * card number. Every mutating method changes the backing list first and then fires the matching
 * AbstractTableModel event, so attached JTables redraw only the affected rows when the index is
 * known and the whole table otherwise. Lookups by object rely on the entity's equals through
 * List.contains and indexOf.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Dependente;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableClienteDependente extends AbstractTableModel implements ITableModel<Dependente> {

	/**
	 * Backing rows in display order; a row index in the table is the index in this list.
	 */
	protected List<Dependente> dados;
	protected String[]columns = new String[]{"Nome do dependente","CPF","Número do cartão"};
	
	/**
	 * Copies the given elements into a fresh list, so later adds or removes on the caller's list
	 * do not reach the table.
	 */
	public TableClienteDependente(List<Dependente> l){
		this();
		this.dados.addAll(l);
	}
	
	public TableClienteDependente(){
		this.dados = new ArrayList<Dependente>();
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
		switch (columnIndex) {
			case 0: return String.class;
			case 1: return String.class;
			case 2: return String.class;
			default:
				throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:"+columnIndex+" nao existe!");
		}
	}

	@Override
	public Object getValueAt(int row, int column) {
		Dependente dep = this.dados.get(row);
		
		switch (column) {
			case 0:
				// Returns the Dependente itself, not a String, so the cell shows whatever the
				// table's renderer makes of the object.
				return dep;
			case 1:
				// Strips the stored CPF with Utils.toNumeric before applying the eleven-digit
				// mask.
				return Utils.MaskFormatter("###.###.###-##",Utils.toNumeric(dep.getCpf()));
			case 2:
				return dep.getNrCartao();
			default:
				throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:"+column+" nao existe!");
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
	public void addList(List<Dependente> list) {
		// Remembers the old size so the insert event covers exactly the new rows: with 3 rows and
		// 2 added it reports rows 3 to 4.
		int i = this.getRowCount();
		this.dados.addAll(list);
		this.fireTableRowsInserted(i, this.getRowCount()-1);
	}

	@Override
	public void remove(int i) {
		this.dados.remove(i);
		this.fireTableRowsDeleted(i, i);
	}
	
	@Override
	public void add(Dependente dependente) {
		this.dados.add(dependente);
		int i = this.getRowCount() - 1;
		this.fireTableRowsInserted(i, i);
	}

	@Override
	public Dependente get(int i) {
		Dependente dep = null;
		
		// An index outside the list yields null instead of an exception, unlike getValueAt and
		// remove(int).
		try{
			dep = dados.get(i);
		}catch (Exception e) { }
		
		return dep;
	}

	@Override
	public Dependente get(Dependente t) {
		// Returns the stored element equal to t, which may be a different instance from t.
		if(this.dados.contains(t)) return this.get(this.dados.indexOf(t));
		return null;
	}


	@Override
	public List<Dependente> getAll() {
		// Returns the live list; changes made through it fire no table events.
		return this.dados;
	}

	@Override
	public void orderId() {
		Collections.sort(this.dados, new Comparator<Dependente>(){
			@Override
			public int compare(Dependente o1, Dependente o2) {
				return o1.getCdCli()-o2.getCdCli();
			}
		});
		this.fireTableDataChanged();
	}

	@Override
	public void orderName() {
		Collections.sort(this.dados, new Comparator<Dependente>(){
			@Override
			public int compare(Dependente o1, Dependente o2) {
				return o1.getNmCli().compareToIgnoreCase(o2.getNmCli());
			}
		});
		this.fireTableDataChanged();
	}
	
	@Override
	public void update(Dependente t) {
		// The first element equal to t is replaced by t itself and only that row is redrawn;
		// nothing happens when no element is equal.
		if(this.dados.contains(t)){
			int i = this.dados.indexOf(t);
			this.dados.set(i, t);
			this.fireTableRowsUpdated(i, i);
		}
	}

	@Override
	public void remove(Dependente t) {
		// Removes the first equal element and refreshes the whole table, since its row index is
		// not kept here.
		this.dados.remove(t);
		this.fireTableDataChanged();
	}

	@Override
	public boolean isExists(Dependente t) {
		return this.dados.contains(t);
	}

	@Override
	public int indexOf(Dependente t) {
		return this.dados.indexOf(t);
	}

}
