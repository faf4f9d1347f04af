/*
 * Display-only Swing table model for batches at checkout, showing the batch number, MS
 * registration, expiry date and quantity of each Lote. Unlike the sibling models, add treats an
 * item already in the list (by equals) as an update. addList feeds every element through add, so
 * neither path creates equal duplicates. The list given to the constructor, however, is copied
 * with addAll and bypasses that check.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Lote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * classe para o checkout dos lotes apenas para exibicao
 * Metodos apenas com implementacoes necessarias. nao
 * e usuado todos os metodos para exibicao.
 */
public class TableLotesCheckOut extends AbstractTableModel implements ITableModel<Lote>{

	protected List<Lote> dados;
	
	protected String[] columns = new String[] { "Nr. Lote", "Registro MS", "Validade", "Qtde."};

	
	public TableLotesCheckOut(List<Lote> dados){
		
		this();
		
		this.dados.addAll(dados);
	}
	
	public TableLotesCheckOut(){
		dados = new ArrayList<Lote>();
	}
	
	public int getRowCount() {
		return dados.size();
	}

	public int getColumnCount() {
		return columns.length;
	}

	public String getColumnName(int column) {
		return columns[column];
	}

	public Class<?> getColumnClass(int column) {

		switch (column) {
		case 0:
			return Integer.class;

		case 1:
			return String.class;

		case 2:
			return String.class;
			
		case 3:
			return String.class;

		default:
			throw new IndexOutOfBoundsException(
					"getColumnClass - A coluna com o indice:" + column+ " nao existe!");
		}

	}

	public Object getValueAt(int rowIndex, int columnIndex) {

		Lote value = (Lote) dados.get(rowIndex);

			switch (columnIndex) {
			case 0:
				return value.getNumeroLote();
	
			case 1:
				return value.getRegistroMs();
	
			case 2:
				return Utils.formatoDataSimples.format(value.getValidadeLote());
				
			case 3:
				return value.getQuantidade();
			
	
			default:
				throw new IndexOutOfBoundsException(
						"getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
			}

	}

	@Override
	public void clear() {
		dados.clear();
		fireTableDataChanged();
	}

	@Override
	public boolean isEmpty() {
		return dados.isEmpty();
	}

	@Override
	public void addList(List<Lote> list) {
		// Each element goes through add, so one event is fired per new row and existing rows are
		// refreshed instead of repeated.
		for (Lote lote : list) {
			add(lote);
		}
	}

	@Override
	public void remove(int row) {
		// dados.get throws for a bad row, so the null check only skips a null element stored in
		// the list.
		Lote item = dados.get(row);
		
		if(item != null){
			// Removal is by object, so it drops the first equal element; when there are no equal
			// duplicates, that is the element at row.
			dados.remove(item);
			fireTableRowsDeleted(row, row);
		}
	}

	@Override
	public void add(Lote item) {
		
		// A batch equal to one already present replaces it through update instead of adding a
		// second row.
		if(dados.contains(item)){
			update(item);
		}else{
			dados.add(item);
			int row = getRowCount() - 1;
			fireTableRowsInserted(row, row);
		}
	}

	@Override
	public Lote get(int row) {
		Lote value = null;
		
		try {
			value = dados.get(row);
		}catch (Exception e) {
			
		}
		
		return value;
	}

	@Override
	public Lote get(Lote item) {
		if(dados.contains(item)){
			return get(dados.indexOf(item));
		}
		return null;
	}

	@Override
	public List<Lote> getAll() {
		return dados;
	}

	@Override
	public void orderId() {
		Collections.sort(dados, new Comparator<Lote>() {  
			 
            @Override
			public int compare(Lote cliente1, Lote cliente2) {
            	// Ascending by getCodigoLote, using the difference of the two codes as the
            	// comparison result.
            	return cliente1.getCodigoLote() - cliente2.getCodigoLote();
            }  

        });
		fireTableDataChanged();
	}

	@Override
	public void orderName() {
		Collections.sort(dados, new Comparator<Lote>() {  
			 
            @Override
			public int compare(Lote cliente1, Lote cliente2) {
            	// Sorts by batch number ignoring case; a null number on the calling side throws
            	// NullPointerException.
            	return cliente1.getNumeroLote().compareToIgnoreCase(cliente2.getNumeroLote());
            }  

        });
		fireTableDataChanged();
	}

	@Override
	public void update(Lote item) {
		if(dados.contains(item)){
			int index = dados.indexOf(item);
			dados.set(index, item);
			fireTableRowsUpdated(index, index);
		}
	}

	@Override
	public void remove(Lote item) {
		dados.remove(item);
		fireTableDataChanged();
	}

	@Override
	public boolean isExists(Lote item) {
		return dados.contains(item);
	}

	@Override
	public int indexOf(Lote item) {
		return dados.indexOf(item);
	}	
	
}
