/*
 * Lists the covenants linked to a client in a Swing table, showing the name, two money amounts
 * formatted as text, and three status flags rendered as words. Rows live in the dados list, and
 * every change method fires the matching AbstractTableModel event. Unlike the check-out models,
 * add appends a new row and remove by index deletes it. Cells cannot be edited because setValueAt
 * does nothing.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.ClienteConvenio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * TableModel para gerenciamento dos convênios vinculados a um Cliente
 *
 */
public class TableClienteConvenio extends AbstractTableModel implements ITableModel<ClienteConvenio> {

    /**
     * Backing list whose position equals the table row; getAll returns it directly, so outside
     * edits skip table events.
     */
    protected List<ClienteConvenio> dados;
    /**
     * Six headers fixing getColumnCount at 6, matched by the cases 0 to 5 in getValueAt and
     * getColumnClass.
     */
    protected String[] columns = new String[]{"Convênio", "Limite Crédito", "Saldo Compras", "Status Cred. Cliente", "Status Convênio", "Status Cred. Convênio"};

    public TableClienteConvenio(List<ClienteConvenio> figuras) {
	this();
	// The elements are copied into the list made by the no-argument constructor.
	dados.addAll(figuras);
    }

    public TableClienteConvenio() {
	dados = new ArrayList<ClienteConvenio>();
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
	    return String.class;
	case 4:
	    return String.class;
	case 5:
	    return String.class;
	default:
	    throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + coluna + " nao existe!");
	}
    }

    @Override
    public Object getValueAt(int linha, int coluna) {
	ClienteConvenio df = dados.get(linha);
	switch (coluna) {
	case 0:
	    return df.getDsConv();
	case 1:
	    // Money values are formatted through the shared Utils.formatoNR format, which is why
	    // getColumnClass reports String for these columns.
	    return Utils.formatoNR.format(df.getVlrCred());
	case 2:
	    return Utils.formatoNR.format(df.getVlrSaldo());
	case 3:
	    // Each status column maps its boolean to Liberado when true and Bloqueado when false.
	    return df.isStsCred() ? "Liberado" : "Bloqueado";
	case 4:
	    return df.isConvHabilitado() ? "Liberado" : "Bloqueado";
	case 5:
	    return df.isStsCredConv() ? "Liberado" : "Bloqueado";
	default:
	    throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + coluna + " nao existe!");
	}
    }

    /**
     * Values sent back from the table are discarded, so cells never change through this path.
     */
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
    public void addList(List<ClienteConvenio> list) {
	// The first new row is the old count, e.g. 2 rows plus 3 added announces rows 2 to 4.
	int index = this.getRowCount();
	this.dados.addAll(list);
	this.fireTableRowsInserted(index, this.getRowCount() - 1);
    }

    @Override
    public void remove(int index) {
	// Deletes the element at the index, then notifies that single position; later rows shift up by
	// one.
	this.dados.remove(index);
	this.fireTableRowsDeleted(index, index);

    }

    @Override
    public void add(ClienteConvenio figura) {
	// The new element is appended, so after the add its row index is size minus one.
	dados.add(figura);
	int index = this.getRowCount() - 1;
	this.fireTableRowsInserted(index, index);
    }

    @Override
    public ClienteConvenio get(int index) {
	ClienteConvenio rt = null;
	try {
	    // Any exception, such as an index out of range, is swallowed and null is returned.
	    rt = this.dados.get(index);
	} catch (Exception e) {

	}
	return rt;
    }

    @Override
    public ClienteConvenio get(ClienteConvenio figura) {
	if (this.dados.contains(figura)) {
	    return this.get(this.dados.indexOf(figura));
	}
	return null;
    }

    @Override
    public List<ClienteConvenio> getAll() {
	return dados;
    }

    @Override
    public void orderId() {
	// Ascending by covenant code using subtraction of the codes; all rows are refreshed
	// afterwards.
	Collections.sort(dados, new Comparator<ClienteConvenio>() {
	    @Override
	    public int compare(ClienteConvenio left, ClienteConvenio right) {
		return left.getCdConv() - right.getCdConv();
	    }
	});
	this.fireTableDataChanged();
    }

    @Override
    public void orderName() {
	Collections.sort(dados, new Comparator<ClienteConvenio>() {
	    @Override
	    public int compare(ClienteConvenio left, ClienteConvenio right) {
		// Alphabetical by covenant name, ignoring case.
		return left.getDsConv().compareToIgnoreCase(right.getDsConv());
	    }
	});
	this.fireTableDataChanged();
    }

    @Override
    public void update(ClienteConvenio figura) {
	// Replaces the stored element equal to the argument and refreshes just its row; absent
	// elements are ignored.
	if (dados.contains(figura)) {
	    final int index = dados.indexOf(figura);

	    dados.set(index, figura);
	    this.fireTableRowsUpdated(index, index);
	}
    }

    @Override
    public void remove(ClienteConvenio figura) {
	// Removes the first equal element and refreshes the whole table even if nothing matched.
	dados.remove(figura);
	this.fireTableDataChanged();
    }

    @Override
    public boolean isExists(ClienteConvenio figura) {
	return dados.contains(figura);
    }

    @Override
    public int indexOf(ClienteConvenio figura) {
	return dados.indexOf(figura);
    }

}
