/*
 * Swing table model listing campaigns in five columns: code, name, start and end dates formatted
 * by Utils.formatoDataSimples, and getRealizado. Rows are held in an ArrayList the model owns, and
 * each mutator changes it and fires the matching AbstractTableModel event. add and update
 * overwrite an element already equal to the argument and skip absent ones. remove(int) keeps the
 * element and just fires a row update, whereas remove(entity) deletes it and fires a full data
 * change. Sorting rewrites the list order, so row indexes held by callers go stale afterwards.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.Utils;
import br.zenrotec.orcamento.entidade.televendas.CampanhasMarkAtiva;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableCampanhaMarkAtivo extends AbstractTableModel implements ITableModel<CampanhasMarkAtiva> {

	/**
	 * Row i of the table is element i of this list.
	 */
	protected List<CampanhasMarkAtiva> dados;
	/**
	 * The column count and headers come from this array, so it must stay aligned with the cases in
	 * getColumnClass and getValueAt.
	 */
	protected String[] columns = new String[] { "Código", "Nome Campanha", "Dt. Inicio", "Dt. Fim ", "% Realizado" };

	public TableCampanhaMarkAtivo(List<CampanhasMarkAtiva> dados) {
		this();
		this.dados.addAll(dados);
	}

	public TableCampanhaMarkAtivo() {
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
		case 0:
			return Integer.class;
		case 1:
			return String.class;
		case 2:
			return String.class;
		case 3:
			return String.class;
		case 4:
			return Integer.class;
		default:
			throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + columnIndex
					+ " nao existe!");
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// The row index is not checked here, and List.get throws IndexOutOfBoundsException for a
		// row outside 0 to size-1.
		CampanhasMarkAtiva campCliente = dados.get(rowIndex);
		switch (columnIndex) {
		case 0:
			return campCliente.getCdCampanha();
		case 1:
			return campCliente.getNmCampanha();
		case 2:
			return Utils.formatoDataSimples.format(campCliente.getDtInicial());
		case 3:
			return Utils.formatoDataSimples.format(campCliente.getDtFinal());
		case 4:
			return campCliente.getRealizado();
		}
		// Reached only for column indexes outside 0 to 4.
		throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
	}

	public List<CampanhasMarkAtiva> getAllCampanhaAtiva() {
		return dados;
	}

	@Override
	public void add(CampanhasMarkAtiva entity) {
		// só substitui itens que já estão na tabela
		if (dados.contains(entity)) {
			final int i = dados.indexOf(entity);
			dados.set(i, entity);
			fireTableRowsUpdated(i, i);
		}		
	}

	@Override
	public void addList(List<CampanhasMarkAtiva> entities) {
		final int rowCount = getRowCount();
		dados.addAll(entities);
		// With 2 existing rows and 3 new ones, listeners are told rows 2 to 4 were inserted.
		fireTableRowsInserted(rowCount, getRowCount() - 1);
	}

	@Override
	public void update(CampanhasMarkAtiva entity) {
		if (dados.contains(entity)) {
			final int i = dados.indexOf(entity);
			dados.set(i, entity);
			fireTableRowsUpdated(i, i);
		}
	}

	@Override
	public void remove(int index) {
		// o item não é retirado da lista, apenas a linha é atualizada
		final CampanhasMarkAtiva cmrk = dados.get(index);
		// dados.get already throws for an out-of-range index, so this check only skips a row
		// holding a null element.
		if(cmrk != null){
			fireTableRowsUpdated(index, index);
		}
	}

	@Override
	public void remove(CampanhasMarkAtiva entity) {
		dados.remove(entity);
		this.fireTableDataChanged();
	}

	@Override
	public boolean isExists(CampanhasMarkAtiva entity) {
		return dados.contains(entity);
	}

	@Override
	public CampanhasMarkAtiva get(int index) {
		CampanhasMarkAtiva cma = null;
		try {
			// An out-of-range index is swallowed here and the method returns null.
			cma = dados.get(index);
		} catch (Exception e) {
		}
		return cma;
	}

	@Override
	public CampanhasMarkAtiva get(CampanhasMarkAtiva entity) {
		if (dados.contains(entity)) {
			return get(dados.indexOf(entity));
		}
		return null;
	}

	@Override
	public List<CampanhasMarkAtiva> getAll() {
		return this.dados;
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
	public void orderId() {
		Collections.sort(dados, new Comparator<CampanhasMarkAtiva>() {
			@Override
			public int compare(CampanhasMarkAtiva o1, CampanhasMarkAtiva o2) {
				// Ascending by code: 12 against 3 gives 9, so 3 is placed first.
				return o1.getCdCampanha() - o2.getCdCampanha();
			}
		});
		this.fireTableDataChanged();
	}

	@Override
	public void orderName() {
		Collections.sort(dados, new Comparator<CampanhasMarkAtiva>() {
			@Override
			public int compare(CampanhasMarkAtiva o1, CampanhasMarkAtiva o2) {
				// Case-insensitive order by campaign name, the same value shown in column 1.
				return o1.getNmCampanha().compareToIgnoreCase(o2.getNmCampanha());
			}
		});
		this.fireTableDataChanged();
	}

	@Override
	public int indexOf(CampanhasMarkAtiva elemento) {
		return dados.indexOf(elemento);
	}


}
