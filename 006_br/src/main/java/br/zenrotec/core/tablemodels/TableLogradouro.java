/*
 * Swing table model for delivery addresses. Each Logradouro row shows the CEP, the object's
 * toString as the address, the number, complement, reference and a CPF/CNPJ. Data sits in a
 * model-owned ArrayList; mutators update it and fire the matching AbstractTableModel event, and
 * both sort methods fire a full data change afterwards. Lookups, updates and removals by item go
 * through equals via contains and indexOf.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.entidades.Logradouro;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableLogradouro extends AbstractTableModel implements ITableModel<Logradouro>{

	protected List<Logradouro> dados;

	/**
	 * Six headers matching cases 0 to 5 of getColumnClass and getValueAt; every cell is typed as
	 * String.
	 */
	protected String[] columns = new String[] { "CEP",  "Endere\u00e7o", "Nr",
			"Complemento", "Refer\u00eancia", "CPF/CNPJ"};


	public TableLogradouro(List<Logradouro> dados){
		this();
		this.dados.addAll(dados);
	}

	public TableLogradouro() {
		dados = new ArrayList<Logradouro>();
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

		case 2:
			return String.class;

		case 3:
			return String.class;

		case 4:
			return String.class;

		case 5:
			return String.class;

		default:
			throw new IndexOutOfBoundsException(
					"getColumnClass - A coluna com o indice:" + column+ " nao existe!");
		}

	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {

		Logradouro value = dados.get(rowIndex);

		switch (columnIndex) {
		
			case 0:
				return value.getCep();
	
			case 1:
				// The address column comes from Logradouro.toString, so changing that method
				// changes what this column shows.
				return value.toString();
	
			case 2:
				return value.getNumero();
	
			case 3:
				return value.getComplemento();

			case 4:
				return value.getPontoReferencia();
	
			case 5:
				return value.getDestCpfCnpjEntrega();

	
			default:
				throw new IndexOutOfBoundsException(
						"getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
			}

	}
	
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
	public void addList(List<Logradouro> list) {
		// Appends at the end and reports rows from the old count through the new count minus one;
		// for example, 2 rows plus 4 added fires 2..5.
		int index1 = getRowCount();
		dados.addAll(list);
		int index2 = getRowCount() - 1;
		fireTableRowsInserted(index1, index2);

	}

	@Override
	public void remove(int row) {
		// Removes by position and reports exactly that row; a bad index throws before any event.
		dados.remove(row);
		fireTableRowsDeleted(row, row);

	}

	@Override
	public void add(Logradouro item) {
		dados.add(item);
		int row = getRowCount() - 1;
		fireTableRowsInserted(row, row);
	}

	@Override
	public Logradouro get(int row) {
		Logradouro value = null;
		
		try {
			// Any failure of the lookup is caught and leaves value null, so callers must check for
			// null.
			value = dados.get(row);
		}catch (Exception e) {
			
		}
		
		return value;
	}

	@Override
	public Logradouro get(Logradouro item) {
		if(dados.contains(item)){
			return get(dados.indexOf(item));
		}
		return null;
	}

	@Override
	public List<Logradouro> getAll() {
		return dados;
	}

	@Override
	public void orderId() {
		Collections.sort(dados, new Comparator<Logradouro>() {  
			 
            @Override
			public int compare(Logradouro cliente1, Logradouro cliente2) {
            	// Ascending by getCdCidLogra, using the difference of the two values as the
            	// comparison result.
            	return cliente1.getCdCidLogra()- cliente2.getCdCidLogra();
            }  

        });	
		fireTableDataChanged();
	}

	@Override
	public void orderName() {
		Collections.sort(dados, new Comparator<Logradouro>() {  
			 
            @Override
			public int compare(Logradouro cliente1, Logradouro cliente2) {
            	// Orders by CEP ignoring case, not by street name; a null CEP on the calling side
            	// throws NullPointerException during the sort.
            	return cliente1.getCep().compareToIgnoreCase(cliente2.getCep());
            }  
        });	
		fireTableDataChanged();
	}

	@Override
	public void update(Logradouro item) {
		if(dados.contains(item)){
			int index = dados.indexOf(item);
			dados.set(index, item);
			fireTableRowsUpdated(index, index);
		}
		
	}

	@Override
	public void remove(Logradouro item) {
		// Fires a full change rather than a row deletion, since the removed index is not computed
		// here.
		dados.remove(item);
		fireTableDataChanged();
		
	}

	@Override
	public boolean isExists(Logradouro item) {
		return dados.contains(item);
	}

	@Override
	public int indexOf(Logradouro item) {
		return dados.indexOf(item);
	}	
}
