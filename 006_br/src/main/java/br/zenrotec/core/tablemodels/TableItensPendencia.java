/*
 * Swing table model that shows pending-item history rows (PendenciaItem) as a formatted date-time
 * and an action description. Rows live in an ArrayList created by the no-argument constructor.
 * Every mutator changes that list and then fires the matching AbstractTableModel event, so
 * attached JTables repaint. Lookups by item use equals through contains and indexOf, so they find
 * the first equal element rather than the same instance.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.Utils;
import br.zenrotec.orcamento.entidade.televendas.PendenciaItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableItensPendencia extends AbstractTableModel implements ITableModel<PendenciaItem>{

	protected List<PendenciaItem> dados;

	protected String[] columns = new String[] { "Date e hora", "A\u00e7\u00e3o" };

	public TableItensPendencia(List<PendenciaItem> dados){
		// The list constructor copies the caller's elements into the model's own list, so later
		// changes to the caller's list are not seen here.
		this();
		this.dados.addAll(dados);
		
	}

	public TableItensPendencia(){
		dados = new ArrayList<PendenciaItem>();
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
	public String getColumnName(int column) {
		return columns[column];
	}

	@Override
	public Class<?> getColumnClass(int column) {

		switch (column) {
		case 0:
			return String.class;

		case 1:
			return String.class;

		default:
			throw new IndexOutOfBoundsException(
					"getColumnClass - A coluna com o indice:" + column+ " nao existe!");
		}

	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {

		PendenciaItem value = (PendenciaItem) dados.get(rowIndex);

			switch (columnIndex) {
			case 0:
				// A null date shows as an empty cell instead of reaching the formatter.
				return value.getDtHr() != null ? Utils.formatoDataHora.format(value.getDtHr()) : "";
	
			case 1:
				return value.getTipoPendenciaAcao().getDsTipoAcao();
	
			default:
				throw new IndexOutOfBoundsException(
						"getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
			}
	
	}

	/**
	 * Edits are discarded; AbstractTableModel's default isCellEditable already returns false.
	 */
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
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
	public void addList(List<PendenciaItem> list) {
		// Rows are appended at the end, so the inserted range runs from the old count to the new
		// count minus one: with 3 rows and 2 added it fires 3..4. An empty list still fires, with
		// the range 3..2.
		int index1 = getRowCount();
		dados.addAll(list);
		int index2 = getRowCount() - 1;
		fireTableRowsInserted(index1, index2);

	}

	@Override
	public void remove(int row) {
		dados.remove(row);
		fireTableRowsDeleted(row, row);
	}

	@Override
	public void add(PendenciaItem item) {
		dados.add(item);
		int row = getRowCount() - 1;
		fireTableRowsInserted(row, row);
	}

	@Override
	public PendenciaItem get(int row) {
		PendenciaItem value = null;
		
		// Any exception, such as an index that is negative or past the end, is swallowed and null
		// is returned.
		try {
			value = dados.get(row);
		}catch (Exception e) {
			
		}
		
		return value;
	}

	@Override
	public PendenciaItem get(PendenciaItem item) {
		if(dados.contains(item)){
			return get(dados.indexOf(item));
		}
		return null;
	}

	@Override
	public List<PendenciaItem> getAll() {
		// Returns the live list, not a copy; changes made through it fire no table events.
		return dados;
	}

	@Override
	public void orderId() {
		Collections.sort(dados, new Comparator<PendenciaItem>() {  
			 
            @Override
			public int compare(PendenciaItem cliente1, PendenciaItem cliente2) {
            	// Ascending by getCdPendenciaItem; the fire below makes the view redraw the
            	// reordered rows.
            	return cliente1.getCdPendenciaItem() - cliente2.getCdPendenciaItem();
            }  

        });
		fireTableDataChanged();	
	}

	@Override
	public void orderName() {
		Collections.sort(dados, new Comparator<PendenciaItem>() {  
			 
            @Override
			public int compare(PendenciaItem cliente1, PendenciaItem cliente2) {
            	return cliente1.getDsAcao().compareToIgnoreCase(cliente2.getDsAcao());
            }  

        });
		fireTableDataChanged();			
	}

	@Override
	public void update(PendenciaItem item) {
		if(dados.contains(item)){
			int index = dados.indexOf(item);
			dados.set(index, item);
			fireTableRowsUpdated(index, index);
		}
	}

	@Override
	public void remove(PendenciaItem item) {
		// Removes only the first equal element and fires a full data change even when nothing
		// matched.
		dados.remove(item);
		fireTableDataChanged();
	}

	@Override
	public boolean isExists(PendenciaItem item) {
		return dados.contains(item);
	}

	@Override
	public int indexOf(PendenciaItem item) {
		return dados.indexOf(item);
	}	
}
