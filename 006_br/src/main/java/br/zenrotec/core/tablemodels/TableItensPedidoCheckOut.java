/*
 * Swing table model for order items at checkout, showing code, description and confirmed quantity.
 * Rows live in dados and each change fires an AbstractTableModel event. Unlike the order table,
 * removing by index keeps the row and only resets its confirmation, and add replaces an item
 * already present instead of appending a new one.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.orcamento.entidade.ItemCheckOut;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableItensPedidoCheckOut extends AbstractTableModel implements ITableModel<ItemCheckOut> {

	/** colunas da tabela */
	protected String[] columns = { "C\u00f3digo", "Descri\u00e7\u00e3o", "Qtde conf." };

	/** lista que contem os dados da tabela */
	protected List<ItemCheckOut> dados;


	public TableItensPedidoCheckOut(List<ItemCheckOut> dados) {
		this();
		// addAll copies the given elements into the model's own list, so later changes to the
		// caller's list do not reach the table; a null list makes addAll throw
		// NullPointerException.
		this.dados.addAll(dados);
	}

	public TableItensPedidoCheckOut() {
		dados = new ArrayList<ItemCheckOut>();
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
			return String.class;
		case 1:
			return String.class;
		case 2:
			return Integer.class;
		default:
			throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + column + " nao existe!");
		}
	}

	public Object getValueAt(int linha, int coluna) {
		ItemCheckOut objeto = dados.get(linha);
		switch (coluna) {
		case 0:
			// Items flagged by isCodigoBarra show "****" in place of their code; the others show
			// the product code as a Long.
			return objeto.isCodigoBarra() ? "****" : Long.valueOf(objeto.getCdprod());
		case 1:
			return objeto.getDsProd();
		case 2:
			return objeto.getQtdAtendida();
		default:
			throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + coluna + " nao existe!");
		}
	}

	public List<ItemCheckOut> getAllCheckOut() {
		return this.dados;
	}

	@Override
	public void clear() {
		this.dados.clear();
		this.fireTableDataChanged();
	}

	@Override
	public boolean isEmpty() {
		return this.dados.isEmpty();
	}

	@Override
	public void addList(List<ItemCheckOut> lista) {
		int fireIndex = getRowCount();
		this.dados.addAll(lista);
		this.fireTableRowsInserted(fireIndex, this.getRowCount() - 1);
	}

	@Override
	public void remove(int index) {
		// The row is not deleted: its confirmed quantity goes to 0, it is marked not attended, and
		// only that row is redrawn.
		ItemCheckOut item = dados.get(index);
		if (item != null) {
			item.setQtdAtendida(0);
			item.setAtendido(false);
			fireTableRowsUpdated(index, index);
		}
	}

	@Override
	public void add(ItemCheckOut objeto) {

		// An item not already present by equals is ignored; a match is replaced by the argument
		// instance and its row redrawn.
		if (this.dados.contains(objeto)) {
			int index = this.dados.indexOf(objeto);
			this.dados.set(index, objeto);
			this.fireTableRowsUpdated(index, index);
		}
	}

	@Override
	public ItemCheckOut get(int index) {
		ItemCheckOut objeto = null;
		// Any lookup failure, such as an index out of range, yields null rather than an exception.
		try {
			objeto = dados.get(index);
		} catch (Exception e) {
		}
		return objeto;
	}

	@Override
	public ItemCheckOut get(ItemCheckOut objeto) {
		if (this.dados.contains(objeto))
			return this.get(this.dados.indexOf(objeto));
		return null;
	}

	@Override
	public List<ItemCheckOut> getAll() {
		return this.dados;
	}

	@Override
	public void orderId() {
		// Sorts ascending by product code and redraws the whole table.
		Collections.sort(this.dados, new Comparator<ItemCheckOut>() {
			public int compare(ItemCheckOut o1, ItemCheckOut o2) {
				return (int) (o1.getCdprod() - o2.getCdprod());
			}
		});
		fireTableDataChanged();
	}

	@Override
	public void orderName() {
		Collections.sort(this.dados, new Comparator<ItemCheckOut>() {
			public int compare(ItemCheckOut o1, ItemCheckOut o2) {
				return o1.getDsProd().compareToIgnoreCase(o2.getDsProd());
			}
		});
		fireTableDataChanged();
	}

	@Override
	public void update(ItemCheckOut objeto) {
		if (this.dados.contains(objeto)) {
			int index = this.dados.indexOf(objeto);
			this.dados.set(index, objeto);
			this.fireTableRowsUpdated(index, index);
		}
	}

	@Override
	public void remove(ItemCheckOut objeto) {
		// Removes the first equal element and redraws every row, since the removed index is not
		// computed.
		this.dados.remove(objeto);
		this.fireTableDataChanged();
	}

	@Override
	public boolean isExists(ItemCheckOut objeto) {
		return this.dados.contains(objeto);
	}

	@Override
	public int indexOf(ItemCheckOut objeto) {
		return this.dados.indexOf(objeto);
	}
}
