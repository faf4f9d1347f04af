/*
 * Swing table model for a two-column check-in list of PendenciaEntrada rows: volume number and a
 * Boolean check-in flag. The model keeps its rows in its own ArrayList and fires an
 * AbstractTableModel event after each change. add and update overwrite equal rows only,
 * remove(int) just repaints, and remove(entity) deletes. Sorting uses getNrDoc and getTipoRessup,
 * and neither of them is displayed in a column.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.notasfiscais.PendenciaEntrada;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableCheckInLacre extends AbstractTableModel implements ITableModel<PendenciaEntrada> {

	protected List<PendenciaEntrada> dados;
	/**
	 * The array length sets the column count, so it must match the cases in getColumnClass and
	 * getValueAt.
	 */
	protected String[] columns = new String[] { "Volume", "CheckIn" };

	public TableCheckInLacre(List<PendenciaEntrada> dados) {
		this();
		this.dados.addAll(dados);
	}

	public TableCheckInLacre() {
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
			case 0: return Integer.class;
			case 1: return Boolean.class;
		}
		throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + columnIndex + " nao existe!");
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		PendenciaEntrada coi = dados.get(rowIndex);
		switch (columnIndex) {
			// The volume number is converted to int and passed with width 5 to Utils.padLeft.
			case 0: return Utils.padLeft(5, coi.getNrVolume().intValue());
			// Declared Boolean in getColumnClass, so a JTable shows the flag as a checkbox.
			case 1: return coi.isCheckInVolume();
		}
		throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
	}

	/**
	 * Returns the live list, so changes made through it fire no table event.
	 */
	public List<PendenciaEntrada> getAllCheckOut() {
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
	public void addList(List<PendenciaEntrada> entities) {
		int rowCount = this.getRowCount();
		this.dados.addAll(entities);
		// With 4 rows and 1 new entity, listeners are told row 4 to 4 was inserted.
		this.fireTableRowsInserted(rowCount, this.getRowCount() - 1);
	}

	@Override
	public void remove(int index) {
		// o item não é retirado da lista, apenas a linha é atualizada
		final PendenciaEntrada coi = dados.get(index);
		if(coi != null){
			fireTableRowsUpdated(index, index);
		}
		
	}

	@Override
	public void add(PendenciaEntrada entity) {
		// só substitui itens que já estão na tabela
		if (dados.contains(entity)) {
			// The stored element equal to the argument is replaced in place and only its row is
			// repainted.
			final int i = dados.indexOf(entity);
			dados.set(i, entity);
			fireTableRowsUpdated(i, i);
		}
	}

	@Override
	public PendenciaEntrada get(int index) {
		PendenciaEntrada cc = null;
		try {
			// An out-of-range index is caught here, leaving the result null.
			cc = dados.get(index);
		} catch (Exception e) {
		}
		return cc;
	}

	@Override
	public PendenciaEntrada get(PendenciaEntrada entity) {
		if (dados.contains(entity)) {
			return get(dados.indexOf(entity));
		}
		return null;
	}

	@Override
	public List<PendenciaEntrada> getAll() {
		return this.dados;
	}

	@Override
	public void orderId() {
		Collections.sort(dados, new Comparator<PendenciaEntrada>() {
			@Override
			public int compare(PendenciaEntrada o1, PendenciaEntrada o2) {
				// Ascending by document number: 30 against 10 gives 20, so 10 comes first.
				return o1.getNrDoc() - o2.getNrDoc();
			}
		});
		this.fireTableDataChanged();
	}

	@Override
	public void orderName() {
		Collections.sort(dados, new Comparator<PendenciaEntrada>() {
			@Override
			public int compare(PendenciaEntrada o1, PendenciaEntrada o2) {
				// Case-insensitive order by getTipoRessup.
				return o1.getTipoRessup().compareToIgnoreCase(o2.getTipoRessup());
			}
		});
		this.fireTableDataChanged();
	}
	
	@Override
	public void update(PendenciaEntrada entity) {
		if (dados.contains(entity)) {
			final int i = dados.indexOf(entity);
			dados.set(i, entity);
			fireTableRowsUpdated(i, i);
		}
	}

	@Override
	public void remove(PendenciaEntrada entity) {
		dados.remove(entity);
		this.fireTableDataChanged();
	}

	@Override
	public boolean isExists(PendenciaEntrada entity) {
		return dados.contains(entity);
	}

	@Override
	public int indexOf(PendenciaEntrada elemento) {
		return dados.indexOf(elemento);
	}

}
