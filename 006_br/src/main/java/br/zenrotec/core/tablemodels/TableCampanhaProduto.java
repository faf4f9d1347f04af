/*
 * Editable Swing table model for CampanhaProdutoBrinde rows that computes display totals from each
 * row's own fields on every cell read. Only column 2 accepts input. setValueAt parses the entered
 * quantity, derives the acquired quantity from it, and calls update so listeners redraw the row,
 * which recomputes columns 5 and 6. add appends a new row and remove(int) deletes one, each firing
 * the matching insert or delete event. Rows live in an ArrayList created at field initialisation
 * and filled by the constructor.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.Utils;
import br.zenrotec.orcamento.entidade.CampanhaProdutoBrinde;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableCampanhaProduto extends AbstractTableModel implements
		ITableModel<CampanhaProdutoBrinde> {

	/**
	 * Initialised here so both constructors find a list ready; the no-arg constructor passes an
	 * empty list to the other one.
	 */
	protected List<CampanhaProdutoBrinde> dados = new ArrayList<CampanhaProdutoBrinde>();
	protected String[] columns = new String[] { "Cód. Produto", "Descrição",
			"Qtde. Adquirida", "Valor", "Fator", "Total Produto", "Total valor" };

	public TableCampanhaProduto() {
		this(new ArrayList<CampanhaProdutoBrinde>());
	}

	public TableCampanhaProduto(final List<CampanhaProdutoBrinde> dados) {
		this.dados.addAll(dados);
	}

	@Override
	public int getRowCount() {
		return this.dados.size();
	}

	@Override
	public int getColumnCount() {
		return this.columns.length;
	}

	@Override
	public String getColumnName(final int column) {
		return this.columns[column];
	}

	@Override
	public Class<?> getColumnClass(final int columnIndex) {
		switch (columnIndex) {
		case 0:
			return Integer.class;
		case 1:
			return String.class;
		case 2:
			return Integer.class;
		case 3:
			return BigDecimal.class;
		case 4:
			return Integer.class;
		case 5:
			return String.class;
		case 6:
			return BigDecimal.class;
		default:
			throw new IndexOutOfBoundsException(
					"getColumnClass - A coluna com o indice:" + columnIndex
							+ " nao existe!");
		}
	}

	@Override
	public Object getValueAt(final int rowIndex, final int columnIndex) {
		final CampanhaProdutoBrinde cpb = this.dados.get(rowIndex);

		switch (columnIndex) {
		case 0:
			// The product code is passed with width 8 to Utils.padLeft.
			return Utils.padLeft(8, cpb.getCdProd());
		case 1:
			return cpb.getDescProd();
		case 2:
			return cpb.getQtdeInformada();
		case 3:
			// Rounded to 2 places half-even: 10.125 gives 10.12 and 10.135 gives 10.14.
			return cpb.getVlrProd().setScale(2, RoundingMode.HALF_EVEN);
		case 4:
			// Shows getQtdePontos when it is above zero; zero or less falls back to getQtde.
			return cpb.getQtdePontos().compareTo(BigDecimal.ZERO) > 0 ? cpb
					.getQtdePontos() : cpb.getQtde();
		case 5:
			return cpb.getQtdeAdquirdo();
		case 6:
			// Row total is vlrProd times qtdeAdquirdo, rounded half-even to 2 places: 1.125 × 3 =
			// 3.375 becomes 3.38.
			return cpb
					.getVlrProd()
					.multiply(new BigDecimal(cpb.getQtdeAdquirdo()))
					.setScale(2, RoundingMode.HALF_EVEN);
		default:
			throw new IndexOutOfBoundsException(
					"getValueAt - A coluna com o indice:" + columnIndex
							+ " nao existe!");
		}

	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Only the quantity column is editable, matching the single column setValueAt handles.
		return columnIndex == 2;
	}

	@Override
	public void setValueAt(final Object aValue, final int rowIndex,
			final int columnIndex) {
		if (columnIndex == 2) {
			// get(int) in this class throws for an out-of-range row rather than returning null.
			CampanhaProdutoBrinde cpb = get(rowIndex);
			try {
				// Example: entry "4" with getQtde() 6 sets qtdeInformada to 4 and qtdeAdquirdo to
				// 24.
				cpb.setQtdeInformada(Integer.valueOf(String.valueOf(aValue)));
				cpb.setQtdeAdquirdo(cpb.getQtdeInformada() * cpb.getQtde());
			} catch (NumberFormatException ex) {
				// Non-numeric text such as "abc" zeroes the acquired quantity but leaves
				// qtdeInformada at its previous value.
				cpb.setQtdeAdquirdo(0);
			}
			// Fires a row update so the derived columns 5 and 6 are read again on repaint.
			this.update(cpb);
		}
	}

	@Override
	public void add(final CampanhaProdutoBrinde cpb) {
		// Appends without checking for an equal element, so duplicates become separate rows; the
		// new row's index is size-1.
		this.dados.add(cpb);
		final int i = this.getRowCount() - 1;
		fireTableRowsInserted(i, i);
	}

	@Override
	public void addList(List<CampanhaProdutoBrinde> cpbs) {
		final int rowCount = this.getRowCount();
		this.dados.addAll(cpbs);
		// The insert event is skipped only when the table is still empty after appending.
		if (this.getRowCount() > 0) {
			this.fireTableRowsInserted(rowCount, this.getRowCount() - 1);
		}		
	}

	@Override
	public void update(CampanhaProdutoBrinde cpb) {
		if (this.dados.contains(cpb)) {
			final int i = this.dados.indexOf(cpb);
			this.dados.set(i, cpb);
			fireTableRowsUpdated(i, i);
		}
	}

	@Override
	public void remove(CampanhaProdutoBrinde cpb) {
		this.dados.remove(cpb);
		this.fireTableDataChanged();
	}

	@Override
	public void remove(int index) {
		// Later rows shift up by one, and listeners are told that exactly this row was deleted.
		this.dados.remove(index);
		fireTableRowsDeleted(index, index);
	}

	@Override
	public boolean isExists(CampanhaProdutoBrinde cpb) {
		return this.dados.contains(cpb);
	}

	@Override
	public CampanhaProdutoBrinde get(int index) {
		return this.dados.get(index);
	}

	@Override
	public CampanhaProdutoBrinde get(CampanhaProdutoBrinde cpb) {
		if (this.dados.contains(cpb))
			return get(this.dados.indexOf(cpb));
		return null;
	}

	@Override
	public List<CampanhaProdutoBrinde> getAll() {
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
	public int indexOf(CampanhaProdutoBrinde cpb) {
		return this.dados.indexOf(cpb);
	}

	@Override
	public void orderId() {
		Collections.sort(this.dados, new Comparator<CampanhaProdutoBrinde>() {
			@Override
			public int compare(final CampanhaProdutoBrinde o1,
					final CampanhaProdutoBrinde o2) {
				// Ascending by product code: 40 against 15 gives 25, so 15 comes first.
				return o1.getCdProd() - o2.getCdProd();
			}
		});
		this.fireTableDataChanged();
	}

	@Override
	public void orderName() {
		Collections.sort(this.dados, new Comparator<CampanhaProdutoBrinde>() {
			@Override
			public int compare(final CampanhaProdutoBrinde o1,
					final CampanhaProdutoBrinde o2) {
				// Case-insensitive order by the description shown in column 1.
				return o1.getDescProd().compareToIgnoreCase(o2.getDescProd());
			}
		});
		this.fireTableDataChanged();
	}

}
