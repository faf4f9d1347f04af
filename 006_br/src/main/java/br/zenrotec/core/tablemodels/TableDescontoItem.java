/*
 * Presents ProdutoDesconto entries as an eleven-column Swing table of discount code, description,
 * prices, quantity and percentages, with money and percent columns turned into text by
 * Utils.formatoNR. Mutations update the backing list and then fire the matching AbstractTableModel
 * event so attached JTables refresh. A Lucratividade can be supplied through two of the
 * constructors and is kept in a field alongside the rows. Lookups by object rely on equals through
 * List.contains and indexOf.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.Utils;
import br.zenrotec.orcamento.entidade.Lucratividade;
import br.zenrotec.orcamento.entidade.ProdutoDesconto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableDescontoItem extends AbstractTableModel implements ITableModel<ProdutoDesconto> {

	protected List<ProdutoDesconto> dados;
	protected Lucratividade lucratividade;
	protected String[] columns = new String[]{"Cód.","Desconto","LC","R$ tabela","R$ oferta","Qtde. produto","% Desc.","R$ liquido","R$ econômia","LMD","MPDF"};
	
	/**
	 * Chains to the list constructor, which copies the elements into a fresh list, then stores the
	 * Lucratividade.
	 */
	public TableDescontoItem(List<ProdutoDesconto> l, Lucratividade l2) {
		this(l);
		this.lucratividade = l2;
	}
	
	public TableDescontoItem(Lucratividade l) {
		this();
		this.lucratividade = l;
	}
	
	public TableDescontoItem(List<ProdutoDesconto> list) {
		this();
		this.dados.addAll(list);
	}
	
	public TableDescontoItem() {
		this.dados = new ArrayList<ProdutoDesconto>();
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
	public String getColumnName(int columnIndex) {
		return this.columns[columnIndex];
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
			// Only column 0 is declared Integer, matching the raw discount type code that
			// getValueAt leaves unformatted; all other columns are preformatted strings.
			case 0: return Integer.class;
			case 1: return String.class;
			case 2: return String.class;
			case 3: return String.class;
			case 4: return String.class;
			case 5: return String.class;
			case 6: return String.class;
			case 7: return String.class;
			case 8: return String.class;
			case 9: return String.class;
			case 10: return String.class;
			default: throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:"+columnIndex+" nao existe!");
		}
	}

	@Override
	public Object getValueAt(int row, int column) {
		ProdutoDesconto desc = this.dados.get(row);
		
		switch (column) {
			case 0: return desc.getTpDesconto();
			case 1: return desc.getDsDesconto();
			case 2: return "lc";
			case 3: return Utils.formatoNR.format(desc.getVlrTabela());
			case 4: return Utils.formatoNR.format(desc.getVlrOferta());
			// Quantity is turned into text with String.valueOf so it matches the String class
			// declared for the column.
			case 5: return String.valueOf(desc.getQtdeProd());
			case 6: return Utils.formatoNR.format(desc.getMaiorPercDesc());
			// Net price is the table price minus the savings, e.g. table 100.00 and savings 15.00
			// give 85.00 before formatting.
			case 7: return Utils.formatoNR.format(desc.getVlrTabela()-desc.getVlrEconomia());
			case 8: return Utils.formatoNR.format(desc.getVlrEconomia());
			case 9: return Utils.formatoNR.format(desc.getPercDescLimite());
			case 10: return Utils.formatoNR.format(desc.getPercDescFidelMax());
			default: throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:"+column+" nao existe!");
		}	
	}
	
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {}
	
	@Override
	public void add(ProdutoDesconto deconto) {
		this.dados.add(deconto);
		int last = this.getRowCount() - 1;
		this.fireTableRowsInserted(last, last);
	}

	@Override
	public void addList(List<ProdutoDesconto> list) {
		// The old size marks the first new row: 5 rows plus 3 added reports rows 5 to 7 as
		// inserted.
		int last = this.getRowCount();
		this.dados.addAll(list);
		this.fireTableRowsInserted(last, this.getRowCount()-1);
	}
	
	@Override
	public void update(ProdutoDesconto desconto) {
		// Replaces the first element equal to the argument with the argument itself and refreshes
		// just that row; nothing happens when no element is equal.
		if(this.dados.contains(desconto)){
			int i = this.dados.indexOf(desconto);
			this.dados.set(i, desconto);
			this.fireTableRowsUpdated(i, i);
		}
	}
	
	@Override
	public void remove(int i) {
		this.dados.remove(i);
		this.fireTableRowsDeleted(i, i);
	}
	
	@Override
	public void remove(ProdutoDesconto desconto) {
		// Only the first equal element is removed, and since its index is not kept the whole table
		// is refreshed.
		this.dados.remove(desconto);
		this.fireTableDataChanged();
	}
	
	@Override
	public boolean isExists(ProdutoDesconto desconto) {
		return this.dados.contains(desconto);
	}

	@Override
	public ProdutoDesconto get(int i) {
		ProdutoDesconto prod = null;
		
		try{
			// An out-of-range index gives null rather than throwing.
			prod = this.dados.get(i);
		}catch (Exception e) { }
		
		return prod;
	}
	
	@Override
	public ProdutoDesconto get(ProdutoDesconto desconto) {
		if(this.dados.contains(desconto)) return this.get(this.dados.indexOf(desconto));
		return null;
	}
	
	@Override
	public List<ProdutoDesconto> getAll() {
		// Returns the live list; edits made through it fire no events, so open views do not learn
		// of them.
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
	public void orderId() {
		// Sorts by discount type code ascending; Collections.sort is stable, so rows with equal
		// codes keep their relative order.
		Collections.sort(this.dados, new Comparator<ProdutoDesconto>() {
			@Override
			public int compare(ProdutoDesconto o1, ProdutoDesconto o2) {
				return o1.getTpDesconto()-o2.getTpDesconto();
			}
		});
		this.fireTableDataChanged();
	}

	@Override
	public void orderName() {
		Collections.sort(this.dados, new Comparator<ProdutoDesconto>() {
			@Override
			public int compare(ProdutoDesconto o1, ProdutoDesconto o2) {
				// Case-insensitive order on the description text.
				return o1.getDsDesconto().compareToIgnoreCase(o2.getDsDesconto());
			}
		});
		this.fireTableDataChanged();
	}

	@Override
	public int indexOf(ProdutoDesconto pd) {
		return this.dados.indexOf(pd);
	}

}
