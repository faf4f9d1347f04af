/*
 * Swing table model listing campaign-client records in three columns: code, client name, and
 * active date formatted through Utils.formatoDataSimples. All rows sit in one ArrayList owned by
 * the model, and each mutator edits that list and then fires the matching AbstractTableModel event
 * so registered listeners repaint. add and update both overwrite an element already equal to the
 * argument and ignore one that is absent, while remove(int) leaves the list untouched and just
 * repaints that row. Edits made through the list returned by getAll or getAllCampanhaCliente fire
 * no event.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.Utils;
import br.zenrotec.orcamento.entidade.televendas.CampanhaCliente;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableCampanhaCliente extends AbstractTableModel implements ITableModel<CampanhaCliente> {

	/**
	 * Row i of the table is element i of this list, so sorting or removing shifts row indexes held
	 * by callers.
	 */
	protected List<CampanhaCliente> dados;
	protected String[] columns = new String[] { "Código", "Nome Cliente", "Dt. Ativo" };

	/**
	 * Copies the caller's elements into the model's own list, so later adds or removes on the
	 * caller's list don't change the rows.
	 */
	public TableCampanhaCliente(List<CampanhaCliente> dados) {
		this();
		this.dados.addAll(dados);
	}

	public TableCampanhaCliente() {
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
		default:
			throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:"
					+ columnIndex + " nao existe!");
		}
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		CampanhaCliente campcli = dados.get(rowIndex);
		switch (columnIndex) {
		case 0:
			return campcli.getCdCamp();
		case 1:
			return campcli.getNmCli();
		case 2:
			return Utils.formatoDataSimples.format(campcli.getDtAtivo());
		}
		throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:"
				+ columnIndex + " nao existe!");
	}

	public List<CampanhaCliente> getAllCampanhaCliente() {
		return dados;
	}

	@Override
	public void add(CampanhaCliente entity) {
		// só substitui itens que já estão na tabela
		if (dados.contains(entity)) {
			// indexOf matches by equals, so the stored element is overwritten by the argument even
			// when they are different instances.
			final int i = dados.indexOf(entity);
			dados.set(i, entity);
			fireTableRowsUpdated(i, i);
		}		
	}

	@Override
	public void addList(List<CampanhaCliente> entities) {
		// The old size is captured before appending: with 3 rows and 2 new entities, listeners are
		// told rows 3 to 4 were inserted.
		final int rowCount = getRowCount();
		dados.addAll(entities);
		fireTableRowsInserted(rowCount, getRowCount() - 1);
	}

	@Override
	public void update(CampanhaCliente entity) {
		if (dados.contains(entity)) {
			final int i = dados.indexOf(entity);
			dados.set(i, entity);
			fireTableRowsUpdated(i, i);
		}
	}

	@Override
	public void remove(int index) {
		// o item não é retirado da lista, apenas a linha é atualizada
		final CampanhaCliente cli = dados.get(index);
		if(cli != null){
			fireTableRowsUpdated(index, index);
		}
	}

	@Override
	public void remove(CampanhaCliente entity) {
		dados.remove(entity);
		this.fireTableDataChanged();
	}

	@Override
	public boolean isExists(CampanhaCliente entity) {
		return dados.contains(entity);
	}

	@Override
	public CampanhaCliente get(int index) {
		CampanhaCliente cc = null;
		try {
			// An out-of-range index is caught here, so get returns null instead of throwing.
			cc = dados.get(index);
		} catch (Exception e) {
		}
		return cc;
	}

	@Override
	public CampanhaCliente get(CampanhaCliente entity) {
		if (dados.contains(entity)) {
			// Returns the stored element equal to the argument, which can be a different instance
			// from the one passed in.
			return get(dados.indexOf(entity));
		}
		return null;
	}

	@Override
	public List<CampanhaCliente> getAll() {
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
		Collections.sort(dados, new Comparator<CampanhaCliente>() {
			@Override
			public int compare(CampanhaCliente o1, CampanhaCliente o2) {
				// Ascending by campaign code: codes 5 and 9 give -4, so 5 comes first.
				return o1.getCdCamp() - o2.getCdCamp();
			}
		});
		this.fireTableDataChanged();
	}

	@Override
	public void orderName() {
		Collections.sort(dados, new Comparator<CampanhaCliente>() {
			@Override
			public int compare(CampanhaCliente o1, CampanhaCliente o2) {
				// Sorts by getDsCampanha, ignoring case; that value is not shown in any column.
				return o1.getDsCampanha().compareToIgnoreCase(o2.getDsCampanha());
			}
		});
		this.fireTableDataChanged();
	}

	@Override
	public int indexOf(CampanhaCliente elemento) {
		return dados.indexOf(elemento);
	}

}
