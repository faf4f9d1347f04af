/*
 * Feeds a Swing table with CheckOutItem rows for check-in. Each row shows the product code (masked
 * when a barcode exists), the description, the check-in count and a flag telling whether check-in
 * reached the product quantity. All reads and edits go through the one list held in dados, and
 * methods that change it fire the matching AbstractTableModel event so attached tables repaint.
 * Sorting by code or by description reorders that same list in place and then announces a full
 * data change.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.entidades.notasfiscais.CheckOutItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * TableModel para gerenciamento do CheckIn do NotaFiscal
 *
 */
public class TableCheckInTransf extends AbstractTableModel implements ITableModel<CheckOutItem> {

    /**
     * Backing list in display order, where row index equals list index; getAll and getAllCheckOut
     * hand out this same list, so changes made through it fire no table events.
     */
    protected List<CheckOutItem> dados;
    /**
     * Header texts; their count sets getColumnCount, and each index must match a case in
     * getValueAt and getColumnClass.
     */
    protected String[] columns = new String[]{"Código", "Descriçao do produto", "CheckIn", "Chk"};

    public TableCheckInTransf(List<CheckOutItem> clientes) {
	// Runs the no-argument constructor first so the fresh ArrayList exists; the caller's elements
	// are copied into it rather than the caller's list being kept.
	this();
	dados.addAll(clientes);
    }

    public TableCheckInTransf() {
	dados = new ArrayList<CheckOutItem>();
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
	    return String.class;
	case 1:
	    return String.class;
	case 2:
	    return Integer.class;
	case 3:
	    return Boolean.class;
	default:
	    throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + coluna + " nao existe!");
	}
    }

    @Override
    public Object getValueAt(int linha, int coluna) {
	CheckOutItem df = dados.get(linha);
	switch (coluna) {
	case 0:
	    // Any barcode text hides the code behind four asterisks; only an item whose barcode is
	    // empty shows its product code.
	    if (!df.getCdBarra().equals("")) {
		return "****";
	    }
	    return df.getCdProd();
	case 1:
	    return df.getDsProd();
	case 2:
	    // Concatenation with an empty string turns the count into text.
	    return df.getCheckIn() + "";
	case 3:
	    // True only when the check-in count equals the product quantity, e.g. 5 of 5 gives true
	    // and 4 of 5 gives false.
	    return df.getCheckIn() == df.getQtProd();
	default:
	    throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + coluna + " nao existe!");
	}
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

    /** ITable Reader Implementation **/
    @Override
    public void addList(List<CheckOutItem> list) {
	// Index of the first new row, e.g. with 3 rows and 2 added, rows 3 to 4 are announced.
	int lastId = this.getRowCount();
	dados.addAll(list);
	this.fireTableRowsInserted(lastId, this.getRowCount() - 1);
    }

    @Override
    public void remove(int index) {
	final CheckOutItem rf = ((CheckOutItem) dados.get(index));
	if (rf != null) {
	    this.fireTableRowsUpdated(index, index);
	}
    }

    @Override
    public void add(CheckOutItem figura) {
	// Replaces only an item already present by equals; an item not in the list leaves the model
	// unchanged.
	if (dados.contains(figura)) {
	    final int index = dados.indexOf(figura);
	    dados.set(index, figura);
	    this.fireTableRowsUpdated(index, index);
	}
    }

    @Override
    public CheckOutItem get(int index) {
	CheckOutItem rt = null;
	// Any exception from the list, such as an index outside 0 to size minus 1, is swallowed so the
	// caller gets null instead.
	try {
	    rt = dados.get(index);
	} catch (Exception e) {

	}
	return rt;
    }

    @Override
    public CheckOutItem get(CheckOutItem figura) {
	// Lookup is by equals, so the returned element is the stored one, which may be a different
	// instance than the argument.
	if (dados.contains(figura)) {
	    return this.get(dados.indexOf(figura));
	}
	return null;
    }

    /**
     * Lista referncia
     */
    @Override
    public List<CheckOutItem> getAll() {
	return dados;
    }

    @Override
    public void orderId() {
	// Ascending by product code, computed by subtracting the codes; the whole table is refreshed
	// afterwards because every row may have moved.
	Collections.sort(dados, new Comparator<CheckOutItem>() {
	    @Override
	    public int compare(CheckOutItem left, CheckOutItem right) {
		return left.getCdProd() - right.getCdProd();
	    }
	});
	this.fireTableDataChanged();
    }

    @Override
    public void orderName() {
	Collections.sort(dados, new Comparator<CheckOutItem>() {
	    @Override
	    public int compare(CheckOutItem left, CheckOutItem right) {
		// Case-insensitive alphabetical order by description.
		return left.getDsProd().compareToIgnoreCase(right.getDsProd());
	    }
	});
	this.fireTableDataChanged();
    }

    @Override
    public void update(CheckOutItem figura) {
	if (dados.contains(figura)) {
	    final int index = dados.indexOf(figura);

	    dados.set(index, figura);
	    this.fireTableRowsUpdated(index, index);
	}
    }

    @Override
    public void remove(CheckOutItem figura) {
	// Removes the first equal element; the full-table event fires even when nothing matched.
	dados.remove(figura);
	this.fireTableDataChanged();
    }

    @Override
    public boolean isExists(CheckOutItem figura) {
	return dados.contains(figura);
    }

    @Override
    public int indexOf(CheckOutItem figura) {
	return dados.indexOf(figura);
    }

}
