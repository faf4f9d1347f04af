/*
 * Table model for a customer's campaign products (CampanhaProdCli) that keeps its own ArrayList
 * and implements ITableModel directly. Columns show the campaign code, item code, product code,
 * description, quantity and a check column. Sorting by campaign code or by description reorders
 * the list and redraws the whole table.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.orcamento.entidade.televendas.CampanhaProdCli;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableCampanhaCliProd extends AbstractTableModel implements ITableModel<CampanhaProdCli> {

	/**
	 * this() creates the list first and the rows are then copied into it, so the caller's list is
	 * not shared.
	 */
	public TableCampanhaCliProd(List<CampanhaProdCli> dados) {
		this();
		this.dados.addAll(dados);
	}

	protected List<CampanhaProdCli> dados;
	/**
	 * The six headers line up with the six cases in getColumnClass and getValueAt, so adding a
	 * column means extending all three.
	 */
	protected String[] columns = { "Código da Campanha", "Cod. Item", "Cód. Produto", "Produto", "Quantidade", "Chk" };

	public TableCampanhaCliProd() {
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
	public String getColumnName(int coluna) {
		return columns[coluna];
	}

	@Override
	public Class<?> getColumnClass(int coluna) {
		switch (coluna) {
		case 0:
			return Integer.class;
		case 1:
			return Integer.class;
		case 2:
			return Integer.class;
		case 3:
			return String.class;
		case 4:
			return Integer.class;
		case 5:
			// Boolean makes JTable draw column 5 as a checkbox.
			return Boolean.class;
		default:
			throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + coluna + " nao existe!");
		}
	}

	@Override
	public Object getValueAt(int linha, int coluna) {
		CampanhaProdCli campanha = dados.get(linha);
		switch (coluna) {
		case 0: {
			return campanha.getCdCampanha();
		}
		case 1: {
			return campanha.getCdItem();
		}
		case 2: {
			return campanha.getCdProduto();
		}
		case 3: {
			return campanha.getDsProduto();
		}
		case 4: {
			return campanha.getQtProd();
		}
		case 5: {
			return false;
		}
		default:
			throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + coluna + " nao existe!");
		}
	}

	/**
	 * Returns the live list, the same one getAll returns, so changes made through it fire no table
	 * events.
	 */
	public List<CampanhaProdCli> getAllCampanhaProdCli() {
		return dados;
	}

	@Override
	public void add(CampanhaProdCli dado) {
		if (dados.contains(dado)) {
			int index = dados.indexOf(dado);
			dados.set(index, dado);
			fireTableRowsUpdated(index, index);
		}
	}

	@Override
	public void addList(List<CampanhaProdCli> dados) {
		// The event starts at the old row count: with 4 rows and 3 added, it covers rows 4 to 6.
		int index = getRowCount();
		this.dados.addAll(dados);
		fireTableRowsInserted(index, getRowCount() - 1);
	}

	@Override
	public void update(CampanhaProdCli dado) {
		if (dados.contains(dado)) {
			int index = dados.indexOf(dado);
			dados.set(index, dado);
			fireTableRowsUpdated(index, index);
		}
	}

	@Override
	public void remove(int indice) {
		CampanhaProdCli dado = dados.get(indice);
		if (dado != null) {
			fireTableRowsUpdated(indice, indice);
		}
	}

	@Override
	public void remove(CampanhaProdCli dado) {
		// List.remove(Object) drops only the first equal element and does nothing when none
		// matches; the full-data event is fired in either case.
		dados.remove(dado);
		fireTableDataChanged();
	}

	@Override
	public boolean isExists(CampanhaProdCli dado) {
		return dados.contains(dado);
	}

	/**
	 * An index out of range yields null instead of an exception.
	 */
	@Override
	public CampanhaProdCli get(int indice) {
		CampanhaProdCli dado = null;
		try {
			dado = dados.get(indice);
		} catch (Exception e) {
		}
		return dado;
	}

	@Override
	public CampanhaProdCli get(CampanhaProdCli dado) {
		if (dados.contains(dado)) {
			return get(dados.indexOf(dado));
		}
		return null;
	}

	@Override
	public List<CampanhaProdCli> getAll() {
		return dados;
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
	public void orderId() {
		Collections.sort(dados, new Comparator<CampanhaProdCli>() {
			@Override
			public int compare(CampanhaProdCli o1, CampanhaProdCli o2) {
				// Gives ascending campaign code only while the difference of the two codes fits in
				// an int.
				return o1.getCdCampanha() - o2.getCdCampanha();
			}

		});
		// A whole-data event is needed because the sort can move every row.
		fireTableDataChanged();
	}

	@Override
	public void orderName() {
		Collections.sort(dados, new Comparator<CampanhaProdCli>() {
			@Override
			public int compare(CampanhaProdCli o1, CampanhaProdCli o2) {
				// Sorts by product description ignoring case; a null description throws
				// NullPointerException while sorting.
				return o1.getDsProduto().compareToIgnoreCase(o2.getDsProduto());
			}
		});
		fireTableDataChanged();
	}

	@Override
	public int indexOf(CampanhaProdCli obj) {
		return dados.indexOf(obj);
	}
}
