/*
 * Swing table model listing convênios as code and description, backed by its own ArrayList of
 * Convenio. Adding, removing, clearing and updating change that list and fire the matching table
 * event, while the two sort methods reorder it in place. Item lookups rely on Convenio equality
 * through contains and indexOf.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.entidades.Convenio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * tabela auxiliar que mostra todos os convenios do cliente sem a quantidades de vendas
 * mais recebe um lista bem simples com o ds e cd do convenio
 */
public class TableListConvenios1 extends AbstractTableModel implements ITableModel<Convenio>{

	protected List<Convenio> dados;

	protected String[] columns = new String[] {"Código", "Descrição do convênio" };

	public TableListConvenios1(List<Convenio> dados){
		this();
		// Copies the given elements; the model never keeps the caller's list itself.
		this.dados.addAll(dados);
		
	}

	public TableListConvenios1(){
		this.dados = new ArrayList<Convenio>();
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

		Convenio value = dados.get(rowIndex);

		switch (columnIndex) {
		
			case 0:
				return value.getCdConv();
	
			case 1:
				return value.getDsConv();
	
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
	public void addList(List<Convenio> list) {
		// index1 is the first new row and index2 the last: 5 rows plus 3 added gives rows 5..7.
		int index1 = getRowCount();
		dados.addAll(list);
		int index2 = getRowCount() - 1;
		fireTableRowsInserted(index1, index2);
	}

	@Override
	public void remove(int row) {
		// ArrayList.remove throws IndexOutOfBoundsException for a bad row before any event is
		// fired.
		dados.remove(row);
		fireTableRowsDeleted(row, row);
	}

	@Override
	public void add(Convenio item) {
		dados.add(item);
		int row = getRowCount() - 1;
		fireTableRowsInserted(row, row);
	}

	@Override
	public Convenio get(int row) {
		Convenio value = null;
		
		try {
			// Out-of-range indexes are absorbed by the catch and yield null rather than an
			// exception.
			value = dados.get(row);
		}catch (Exception e) {
			
		}
		
		return value;
	}

	@Override
	public Convenio get(Convenio item) {
		if(dados.contains(item)){
			// Returns the stored element, which may be a different instance that is only equal to
			// the argument.
			return get(dados.indexOf(item));
		}
		return null;
	}

	@Override
	public List<Convenio> getAll() {
		return dados;
	}

	@Override
	public void orderId() {
		Collections.sort(dados, new Comparator<Convenio>() {  
			 
            @Override
			public int compare(Convenio cliente1, Convenio cliente2) {
            	// Ascending by code, using the difference of the two getCdConv values as the
            	// comparison result.
            	return cliente1.getCdConv() - cliente2.getCdConv();
            }  

        });	
	}

	@Override
	public void orderName() {
		Collections.sort(dados, new Comparator<Convenio>() {  
			 
            @Override
			public int compare(Convenio cliente1, Convenio cliente2) {
            	// Case-insensitive order by description; a null getDsConv on the calling side
            	// throws NullPointerException.
            	return cliente1.getDsConv().compareToIgnoreCase(cliente2.getDsConv());
            }  

        });	
	}

	@Override
	public void update(Convenio item) {
		if(dados.contains(item)){
			// Replaces the first equal element with the given instance and refreshes only that
			// row; absent items are ignored.
			int index = dados.indexOf(item);
			dados.set(index, item);
			fireTableRowsUpdated(index, index);
		}
	}

	@Override
	public void remove(Convenio item) {
		dados.remove(item);
		fireTableDataChanged();
	}

	@Override
	public boolean isExists(Convenio item) {
		return dados.contains(item);
	}

	@Override
	public int indexOf(Convenio item) {
		return dados.indexOf(item);
	}	
	
}
