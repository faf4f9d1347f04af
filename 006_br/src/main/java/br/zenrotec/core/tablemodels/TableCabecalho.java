/*
 * Table model for invoice headers (NotaCabecallho) that keeps its own ArrayList and implements
 * every ITableModel operation directly. Each change is followed by the JTable event that matches
 * it. The columns show the branch, the formatted entry date, the origin code, the origin name and
 * the invoice value. Cells are read-only, and the two sort methods reorder the list by origin name
 * or invoice number and then redraw the whole table.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.notasfiscais.NotaCabecallho;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableCabecalho extends AbstractTableModel implements ITableModel<NotaCabecallho> {

	/**
	 * this() runs first, so the list exists before the rows are copied in; later changes to the
	 * caller's list do not reach the model.
	 */
	public TableCabecalho(List<NotaCabecallho> dados) {
		this();
		this.dados.addAll(dados);
	}

	protected List<NotaCabecallho> dados;
	protected String[] columns = { "Filial", "DT emissão", "Cód, NF", "Fornecedor", "Valor" };

	public TableCabecalho() {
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
			return String.class;
		case 2:
			return Integer.class;
		case 3:
			return String.class;
		case 4:
			return Float.class;
		default:
			throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + coluna + " nao existe!");
		}
	}

	@Override
	public Object getValueAt(int linha, int coluna) {
		NotaCabecallho notaCabecallho = dados.get(linha);
		switch (coluna) {
		case 0: {
			return notaCabecallho.getCdFilial();
		}
		case 1: {
			// The date is turned into text here, which matches the String declared for column 1 in
			// getColumnClass.
			return Utils.formatoDataSimples.format(notaCabecallho.getDtEnt());
		}
		case 2: {
			return notaCabecallho.getCdOrig();
		}
		case 3: {
			return notaCabecallho.getNmOrig();
		}
		case 4: {
			return notaCabecallho.getVlrNf();
		}
		default:
			throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + coluna + " nao existe!");
		}
	}

	/**
	 * The empty body discards any value sent by the table. isCellEditable is not overridden, so
	 * AbstractTableModel already reports every cell as not editable.
	 */
	@Override
	public void setValueAt(Object aValue, int linha, int coluna) {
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
	public void add(NotaCabecallho dado) {
		dados.add(dado);
		int ultimo = getRowCount() - 1;
		fireTableRowsInserted(ultimo, ultimo);
	}

	@Override
	public void addList(List<NotaCabecallho> dados) {
		// index is the position of the first new row: with 5 rows and 2 added, the event covers
		// rows 5 to 6.
		int index = getRowCount();
		this.dados.addAll(dados);
		fireTableRowsInserted(index, getRowCount() - 1);
	}

	@Override
	public void update(NotaCabecallho dado) {
		if (dados.contains(dado)) {
			int index = dados.indexOf(dado);
			dados.set(index, dado);
			fireTableRowsUpdated(index, index);
		}
	}

	@Override
	public void remove(int indice) {
		dados.remove(indice);
		fireTableRowsDeleted(indice, indice);
	}

	@Override
	public void remove(NotaCabecallho dado) {
		dados.remove(dado);
		fireTableDataChanged();
	}

	@Override
	public boolean isExists(NotaCabecallho dado) {
		return dados.contains(dado);
	}

	/**
	 * An index out of range yields null instead of an exception, so callers must check the result.
	 */
	@Override
	public NotaCabecallho get(int indice) {
		NotaCabecallho dado = null;
		try {
			dado = dados.get(indice);
		} catch (Exception e) {
		}
		return dado;
	}

	@Override
	public NotaCabecallho get(NotaCabecallho dado) {
		if (dados.contains(dado)) {
			return get(dados.indexOf(dado));
		}
		return null;
	}

	@Override
	public List<NotaCabecallho> getAll() {
		return dados;
	}

	@Override
	public void orderName() {
		Collections.sort(dados, new Comparator<NotaCabecallho>() {
			@Override
			public int compare(NotaCabecallho o1, NotaCabecallho o2) {
				// Sorts by origin name ignoring case; a null name throws NullPointerException
				// while sorting.
				return o1.getNmOrig().compareToIgnoreCase(o2.getNmOrig());
			}
		});
		// A whole-data event is needed because any row may have moved.
		fireTableDataChanged();
	}

	@Override
	public void orderId() {
		Collections.sort(dados, new Comparator<NotaCabecallho>() {
			@Override
			public int compare(NotaCabecallho o1, NotaCabecallho o2) {
				// Gives ascending invoice number only while the difference of the two numbers fits
				// in an int.
				return o1.getCdNf() - o2.getCdNf();
			}

		});
		fireTableDataChanged();
	}

	@Override
	public int indexOf(NotaCabecallho obj) {
		return dados.indexOf(obj);
	}

}
