/*
 * Presents CheckOutItem rows for check-out in a Swing table: masked or plain product code, a
 * location built from two item fields, description, check-in count and a completion flag. The
 * dados list is the single source for every read. Changes made through the model's methods fire
 * the AbstractTableModel event that matches them, so views stay in step. Sort methods reorder the
 * list in place and announce a full refresh.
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
 * TableModel para gerenciamento do CheckOut do NotaFiscal
 *
 */
public class TableCheckOut extends AbstractTableModel implements ITableModel<CheckOutItem> {

    /**
     * Row order of the table; position in this list is the row index, and the list returned by
     * getAll and getAllCheckOut is this same object, so direct edits there skip repaint events.
     */
    protected List<CheckOutItem> dados;
    /**
     * Five headers, so getColumnCount returns 5 and getValueAt and getColumnClass must cover
     * indexes 0 to 4.
     */
    protected String[] columns = new String[]{"Código", "Endereço", "Descrição do produto", "Confirmada", "Status"};

    public TableCheckOut(List<CheckOutItem> clientes) {
	// The delegated constructor creates the list before the given elements are copied in.
	this();
	dados.addAll(clientes);
    }

    public TableCheckOut() {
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
	    return String.class;
	case 3:
	    return Integer.class;
	case 4:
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
	    // A non-empty barcode masks the code as four asterisks; the numeric code shows only when
	    // the barcode is empty.
	    if (!df.getCdBarra().equals("")) {
		return "****";
	    }
	    return df.getCdProd();
	case 1:
	    // The two location parts are joined with no separator between them.
	    return df.getDsPrt() + df.getDsGvt();
	case 2:
	    return df.getDsProd();
	case 3:
	    // Returns the count itself, unlike the check-in model, which turns it into text.
	    return df.getCheckIn();
	case 4:
	    // Complete when the check-in count matches the product quantity, e.g. 3 and 3 give true.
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
	// New rows start at the old row count, e.g. 10 existing plus 4 added announces rows 10 to 13.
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
	// Works as a replace: an element equal to one in the list overwrites it and that row is
	// refreshed; anything else is ignored.
	if (dados.contains(figura)) {
	    final int index = dados.indexOf(figura);
	    dados.set(index, figura);
	    this.fireTableRowsUpdated(index, index);
	}
    }

    @Override
    public CheckOutItem get(int index) {
	CheckOutItem rt = null;
	// An index out of range, or any other exception, yields null instead of propagating.
	try {
	    rt = dados.get(index);
	} catch (Exception e) {

	}
	return rt;
    }

    @Override
    public CheckOutItem get(CheckOutItem figura) {
	// Finds the stored element equal to the argument and returns it through get by index, or null
	// when none matches.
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
	// Orders by product code using the difference of the two codes, then fires a full data change
	// because rows may have moved.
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
		// Compares descriptions while ignoring case.
		return left.getDsProd().compareToIgnoreCase(right.getDsProd());
	    }
	});
	this.fireTableDataChanged();
    }

    @Override
    public void update(CheckOutItem figura) {
	// Only an element already in the list by equals is replaced; its single row is then refreshed.
	if (dados.contains(figura)) {
	    final int index = dados.indexOf(figura);

	    dados.set(index, figura);
	    this.fireTableRowsUpdated(index, index);
	}
    }

    @Override
    public void remove(CheckOutItem figura) {
	// Drops the first element equal to the argument and refreshes all rows whether or not one was
	// found.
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
