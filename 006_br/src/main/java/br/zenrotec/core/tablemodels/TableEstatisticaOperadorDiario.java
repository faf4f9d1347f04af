/*
 * Shows per-day operator statistics (date, period, total, items) in a Swing table, handing the raw
 * getter values to the view. The declared column classes Date, Integer, Float and Integer let
 * JTable choose its default date and number renderers. Mutating methods change the backing list
 * and then fire the matching AbstractTableModel event, while lookups by object rely on equals
 * through contains and indexOf.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.orcamento.entidade.televendas.EstatiticaOperadorDiario;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableEstatisticaOperadorDiario extends AbstractTableModel implements ITableModel<EstatiticaOperadorDiario> {

	protected List<EstatiticaOperadorDiario> dados;
	protected String[] columns = new String[]{"Data", "Periodo", "Total","Itens"};
	
	/**
	 * Copies the elements into the fresh list made by the no-argument constructor.
	 */
	public TableEstatisticaOperadorDiario(List<EstatiticaOperadorDiario> data) {
		this();
		this.dados.addAll(data);
	}
	
	public TableEstatisticaOperadorDiario() {
		this.dados = new ArrayList<EstatiticaOperadorDiario>();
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
			// JTable picks renderers and editors from these classes, so the values returned by
			// getValueAt are expected to be of the same types.
			case 0: return Date.class;
			case 1: return Integer.class;
			case 2: return Float.class;
			case 3: return Integer.class;
			default: throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:"+columnIndex+" nao existe!");
		}
	}

	@Override
	public Object getValueAt(int row, int column) {
		EstatiticaOperadorDiario o = this.dados.get(row);
		
		switch (column) {
			case 0: return o.getData();
			case 1: return o.getPeriodo();
			case 2: return o.getTotal();
			case 3: return o.getItens();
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
	public void addList(List<EstatiticaOperadorDiario> list) {
		// The old size marks the first inserted row; 0 rows plus 4 added reports rows 0 to 3.
		int i = this.getRowCount();
		this.dados.addAll(list);
		this.fireTableRowsInserted(i, this.getRowCount() - 1);
	}

	@Override
	public void remove(int i) {
		this.dados.remove(i);
		this.fireTableRowsDeleted(i, i);
	}
	
	@Override
	public void add(EstatiticaOperadorDiario diario) {
		// The new row is the last one, at index size minus one.
		this.dados.add(diario);
		int i = this.getRowCount() - 1;
		this.fireTableRowsInserted(i, i);
	}

	@Override
	public EstatiticaOperadorDiario get(int i) {
		EstatiticaOperadorDiario diario = null;
		
		try{
			// An out-of-range index returns null instead of throwing.
			diario = dados.get(i);
		}catch (Exception e) { }
		
		return diario;
	}

	@Override
	public EstatiticaOperadorDiario get(EstatiticaOperadorDiario diario) {
		if(this.dados.contains(diario)) return this.get(this.dados.indexOf(diario));
		return null;
	}
	
	@Override
	public List<EstatiticaOperadorDiario> getAll() {
		// Returns the live list; changes through it fire no events.
		return this.dados;
	}

	@Override
	public void orderId() {
		Collections.sort(this.dados, new Comparator<EstatiticaOperadorDiario>() {
			@Override
			public int compare(EstatiticaOperadorDiario o1, EstatiticaOperadorDiario o2) {
				return o1.hashCode()-o2.hashCode();
			}
		});
		this.fireTableDataChanged();
	}

	@Override
	public void orderName() {
		Collections.sort(this.dados, new Comparator<EstatiticaOperadorDiario>() {
			@Override
			public int compare(EstatiticaOperadorDiario o1, EstatiticaOperadorDiario o2) {
				// orderName here orders rows by the getData value ascending using compareTo.
				return o1.getData().compareTo(o2.getData());
			}
		});
		this.fireTableDataChanged();
	}

	@Override
	public void update(EstatiticaOperadorDiario diario) {
		// contains then indexOf locate the first equal element; the argument replaces it and only
		// that row is redrawn.
		if(this.dados.contains(diario)){
			int i = this.dados.indexOf(diario);
			this.dados.set(i, diario);
			this.fireTableRowsUpdated(i, i);
		}
	}

	@Override
	public void remove(EstatiticaOperadorDiario diario) {
		// Removes the first equal element and refreshes the whole table, since its row index is
		// not known here.
		this.dados.remove(diario);
		this.fireTableDataChanged();
	}

	@Override
	public boolean isExists(EstatiticaOperadorDiario diario) {
		return this.dados.contains(diario);
	}

	@Override
	public int indexOf(EstatiticaOperadorDiario diario) {
		return this.dados.indexOf(diario);
	}
}
