/*
 * Lists a client's installment options in a two-column Swing table: the installment description
 * and its amount, formatted as text. The rows are held in dados. add and addList append, remove by
 * index deletes, and each change fires the matching AbstractTableModel event. Edits from the table
 * are ignored, and sorting orders by installment code or description.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.Utils;
import br.zenrotec.orcamento.entidade.ClienteCrediarioParc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the installment choices offered to a client.
 */
public class TableClienteCrediarioParcelamento extends AbstractTableModel implements ITableModel<ClienteCrediarioParc> {

    /**
     * Installment rows in display order, returned as-is by getAll, so edits made through that list
     * fire no events.
     */
    protected List<ClienteCrediarioParc> dados;
    /**
     * Two headers, so columns 0 and 1 are the only ones requested.
     */
    protected String[] columns = new String[]{"Parcela", "Descrição"};

    public TableClienteCrediarioParcelamento(List<ClienteCrediarioParc> prods) {
	this();
	// The given installments are copied into the fresh list built by the no-argument constructor.
	dados.addAll(prods);
    }

    public TableClienteCrediarioParcelamento() {
	dados = new ArrayList<ClienteCrediarioParc>();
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
	default:
	    throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + coluna + " nao existe!");
	}
    }

    @Override
    public Object getValueAt(int linha, int coluna) {
	ClienteCrediarioParc df = dados.get(linha);
	switch (coluna) {
	case 0:
	    return df.getDsParc();
	case 1:
	    // The amount is formatted by the shared Utils.formatoNR format, which is why the column is
	    // reported as String.
	    return Utils.formatoNR.format(df.getVlrParc());
	default:
	    throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + coluna + " nao existe!");
	}
    }

    @Override
    public void setValueAt(Object value, int row, int col) {

    }

    @Override
    public boolean isEmpty() {
	return this.dados.isEmpty();
    }

    @Override
    public void clear() {
	this.dados.clear();
	this.fireTableDataChanged();
    }

    /** ITable Reader Implementation **/
    @Override
    public void orderId() {
	// Ascending by installment code using the difference of the two codes; the whole table
	// refreshes afterwards.
	Collections.sort(dados, new Comparator<ClienteCrediarioParc>() {
	    @Override
	    public int compare(ClienteCrediarioParc left, ClienteCrediarioParc right) {
		return left.getCdParc() - right.getCdParc();
	    }
	});
	this.fireTableDataChanged();
    }

    @Override
    public void addList(List<ClienteCrediarioParc> figuras) {
	// The first new row equals the old count, e.g. 6 rows plus 6 added announces rows 6 to 11.
	int index = this.getRowCount();
	this.dados.addAll(figuras);
	this.fireTableRowsInserted(index, this.getRowCount() - 1);
    }

    @Override
    public void remove(int index) {
	// Removes the installment at the index and notifies that single row; the rows after it move
	// up.
	this.dados.remove(index);
	this.fireTableRowsDeleted(index, index);
    }

    @Override
    public void add(ClienteCrediarioParc figura) {
	// Appends, so the new row is at size minus one when the event fires.
	dados.add(figura);
	int index = this.getRowCount() - 1;
	this.fireTableRowsInserted(index, index);
    }

    @Override
    public ClienteCrediarioParc get(int index) {
	ClienteCrediarioParc rt = null;
	try {
	    // Any exception from the lookup, such as an index out of range, results in null.
	    rt = this.dados.get(index);
	} catch (Exception e) {

	}
	return rt;
    }

    @Override
    public ClienteCrediarioParc get(ClienteCrediarioParc figura) {
	// Returns the stored installment equal to the argument, or null when none matches.
	if (this.dados.contains(figura)) {
	    return this.get(this.dados.indexOf(figura));
	}
	return null;
    }

    @Override
    public List<ClienteCrediarioParc> getAll() {
	return dados;
    }

    @Override
    public void orderName() {
	Collections.sort(dados, new Comparator<ClienteCrediarioParc>() {
	    @Override
	    public int compare(ClienteCrediarioParc left, ClienteCrediarioParc right) {
		// Alphabetical by installment description, ignoring case.
		return left.getDsParc().compareToIgnoreCase(right.getDsParc());
	    }
	});
	this.fireTableDataChanged();
    }

    @Override
    public void update(ClienteCrediarioParc figura) {
	// Overwrites an existing equal installment and refreshes just that row; unknown ones are
	// ignored.
	if (dados.contains(figura)) {
	    final int index = dados.indexOf(figura);

	    dados.set(index, figura);
	    this.fireTableRowsUpdated(index, index);
	}
    }

    @Override
    public void remove(ClienteCrediarioParc figura) {
	// Removes the first equal installment and refreshes every row even when none was removed.
	dados.remove(figura);
	this.fireTableDataChanged();
    }

    @Override
    public boolean isExists(ClienteCrediarioParc figura) {
	return dados.contains(figura);
    }

    @Override
    public int indexOf(ClienteCrediarioParc figura) {
	return dados.indexOf(figura);
    }

}
