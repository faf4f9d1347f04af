/*
 * Swing table model for a check-in screen listing CheckOutItem rows. The columns are product
 * identification, description, checked-in count, a completion flag, packaging, and a SIM/NAO
 * indicator. Every value is read from the item when a cell is drawn, so changing an item and
 * calling update is enough to refresh its row. The model owns the list: add and update only
 * overwrite items already present, remove(int) keeps the item and repaints its row, and
 * remove(entity) deletes it with a full data-change event.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.entidades.notasfiscais.CheckOutItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableCheckIn extends AbstractTableModel implements ITableModel<CheckOutItem> {

	/**
	 * Row i of the table is element i of this list.
	 */
	protected List<CheckOutItem> dados;
	protected String[] columns = new String[] { "Código", "Descrição do produto", "CheckIn", "Chk", "Forma de entrada", "Dicionário" };

	public TableCheckIn(List<CheckOutItem> dados) {
		this();
		this.dados.addAll(dados);
	}

	public TableCheckIn() {
		dados = new ArrayList<>();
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
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
			case 0: return String.class;
			case 1: return String.class;
			case 2: return Integer.class;
			case 3: return Boolean.class;
			case 4: return Integer.class;
			case 5: return String.class;
		}
		throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + columnIndex + " nao existe!");
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		CheckOutItem coi = dados.get(rowIndex);
		switch (columnIndex) {
			// When getCdBarra() returns an empty string the product code is shown; any other value
			// shows "****".
			case 0: return (coi.getCdBarra().equals("") ? coi.getCdProd() : "****");
			case 1: return coi.getDsProd();
			// Concatenating with "" turns the count into a String.
			case 2: return coi.getCheckIn() + "";
			// True once the checked-in count equals getQtProd(); column 3 is declared Boolean, so
			// it renders as a checkbox.
			case 3: return coi.getCheckIn() == coi.getQtProd();
			// Joins getApresEmbCp() and getApresQtCp() with " x " between them.
			case 4: return coi.getApresEmbCp() + " x " + coi.getApresQtCp();
			// getProdVinc() of 0 shows "NAO", and any other value shows "SIM".
			case 5: return (coi.getProdVinc() == 0 ? "NAO" : "SIM");
		}
		throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
	}

	public List<CheckOutItem> getAllCheckOut() {
		return dados;
	}

	@Override
	public void clear() {
		dados.clear();
		this.fireTableDataChanged();
	}

	@Override
	public boolean isEmpty() {
		return dados.isEmpty();
	}

	@Override
	public void addList(List<CheckOutItem> entities) {
		// The old size is captured before appending, so the inserted range starts right after the
		// previous last row.
		int rowCount = this.getRowCount();
		this.dados.addAll(entities);
		this.fireTableRowsInserted(rowCount, this.getRowCount() - 1);
	}

	@Override
	public void remove(int index) {
		// o item não é retirado da lista, apenas a linha é atualizada
		final CheckOutItem coi = dados.get(index);
		if(coi != null){
			fireTableRowsUpdated(index, index);
		}
		
	}

	@Override
	public void add(CheckOutItem entity) {
		// só substitui itens que já estão na tabela
		if (dados.contains(entity)) {
			final int i = dados.indexOf(entity);
			dados.set(i, entity);
			fireTableRowsUpdated(i, i);
		}
	}

	@Override
	public CheckOutItem get(int index) {
		CheckOutItem cc = null;
		try {
			// An out-of-range index is swallowed here, so the method returns null instead of
			// throwing.
			cc = dados.get(index);
		} catch (Exception e) {
		}
		return cc;
	}

	@Override
	public CheckOutItem get(CheckOutItem entity) {
		if (dados.contains(entity)) {
			return get(dados.indexOf(entity));
		}
		return null;
	}

	@Override
	public List<CheckOutItem> getAll() {
		return this.dados;
	}

	@Override
	public void orderId() {
		Collections.sort(dados, new Comparator<CheckOutItem>() {
			@Override
			public int compare(CheckOutItem o1, CheckOutItem o2) {
				// Ascending by product code: 7 against 2 gives 5, so 2 comes first.
				return o1.getCdProd() - o2.getCdProd();
			}
		});
		this.fireTableDataChanged();
	}

	@Override
	public void orderName() {
		Collections.sort(dados, new Comparator<CheckOutItem>() {
			@Override
			public int compare(CheckOutItem o1, CheckOutItem o2) {
				// Case-insensitive order by the description shown in column 1.
				return o1.getDsProd().compareToIgnoreCase(o2.getDsProd());
			}
		});
		this.fireTableDataChanged();
	}
	
	@Override
	public void update(CheckOutItem entity) {
		if (dados.contains(entity)) {
			final int i = dados.indexOf(entity);
			dados.set(i, entity);
			fireTableRowsUpdated(i, i);
		}
	}

	@Override
	public void remove(CheckOutItem entity) {
		dados.remove(entity);
		this.fireTableDataChanged();
	}

	@Override
	public boolean isExists(CheckOutItem entity) {
		return dados.contains(entity);
	}

	@Override
	public int indexOf(CheckOutItem elemento) {
		return dados.indexOf(elemento);
	}

}
