/*
 * Shows client-covenant links in a Swing table: client code, client name, covenant code and
 * covenant description. The dados list holds the rows in display order. add and addList append,
 * remove deletes, update replaces by equals, and each fires the AbstractTableModel event that
 * matches the change. Cell edits are ignored, and the two sort methods order by covenant code or
 * covenant description.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.entidades.ClienteConvenioPbm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * TableModel para gerenciamento dos convênios vinculados a um Cliente
 *
 */
public class TableClienteConvenioPBM extends AbstractTableModel implements ITableModel<ClienteConvenioPbm> {

    /**
     * Rows in display order; getAll exposes this list itself, so changes made through it fire no
     * events.
     */
    protected List<ClienteConvenioPbm> dados;
    /**
     * Four headers, so getColumnCount is 4 and the table only asks getValueAt for columns 0 to 3.
     */
    protected String[] columns = new String[]{"Código", "Nome Cliente PBM", "Cód. Convênio", "Cadastro"};

    public TableClienteConvenioPBM(List<ClienteConvenioPbm> figuras) {
	this();
	// Elements are copied into the list created by the delegated constructor.
	dados.addAll(figuras);
    }

    public TableClienteConvenioPBM() {
	dados = new ArrayList<ClienteConvenioPbm>();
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
	ClienteConvenioPbm df = dados.get(linha);
	switch (coluna) {
	case 0:
	    // Columns 0 and 1 come from the client, columns 2 and 3 from the covenant.
	    return df.getCdCli();
	case 1:
	    return df.getRzCli();
	case 2:
	    return df.getCdConv();
	case 3:
	    return df.getDsConv();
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
	// Sorts by covenant code, not by the client code shown in column 0, subtracting one code from
	// the other.
	Collections.sort(dados, new Comparator<ClienteConvenioPbm>() {
	    @Override
	    public int compare(ClienteConvenioPbm left, ClienteConvenioPbm right) {
		return left.getCdConv() - right.getCdConv();
	    }
	});
	this.fireTableDataChanged();
    }

    @Override
    public void addList(List<ClienteConvenioPbm> list) {
	// Announces rows from the old count to the new last index, e.g. 0 rows plus 2 added gives rows
	// 0 to 1.
	int index = this.getRowCount();
	this.dados.addAll(list);
	this.fireTableRowsInserted(index, this.getRowCount() - 1);
    }

    @Override
    public void remove(int index) {
	// Removes the element at the index and notifies that one row; later rows move up.
	this.dados.remove(index);
	this.fireTableRowsDeleted(index, index);

    }

    @Override
    public void add(ClienteConvenioPbm figura) {
	// Appends, so the row just added sits at size minus one.
	dados.add(figura);
	int index = this.getRowCount() - 1;
	this.fireTableRowsInserted(index, index);
    }

    @Override
    public ClienteConvenioPbm get(int index) {
	ClienteConvenioPbm rt = null;
	try {
	    // Returns null rather than throwing when the index is invalid or the lookup fails in any
	    // other way.
	    rt = this.dados.get(index);
	} catch (Exception e) {

	}
	return rt;
    }

    @Override
    public ClienteConvenioPbm get(ClienteConvenioPbm figura) {
	// Returns the stored element that is equal to the argument, or null when there is none.
	if (this.dados.contains(figura)) {
	    return this.get(this.dados.indexOf(figura));
	}
	return null;
    }

    @Override
    public List<ClienteConvenioPbm> getAll() {
	return dados;
    }

    @Override
    public void orderName() {
	Collections.sort(dados, new Comparator<ClienteConvenioPbm>() {
	    @Override
	    public int compare(ClienteConvenioPbm left, ClienteConvenioPbm right) {
		// Case-insensitive order by covenant description.
		return left.getDsConv().compareToIgnoreCase(right.getDsConv());
	    }
	});
	this.fireTableDataChanged();
    }

    @Override
    public void update(ClienteConvenioPbm figura) {
	// Replaces an existing equal element and refreshes only its row; an unknown element changes
	// nothing.
	if (dados.contains(figura)) {
	    final int index = dados.indexOf(figura);

	    dados.set(index, figura);
	    this.fireTableRowsUpdated(index, index);
	}
    }

    @Override
    public void remove(ClienteConvenioPbm figura) {
	// Removes the first equal element; a full refresh fires either way.
	dados.remove(figura);
	this.fireTableDataChanged();
    }

    @Override
    public boolean isExists(ClienteConvenioPbm figura) {
	return dados.contains(figura);
    }

    @Override
    public int indexOf(ClienteConvenioPbm figura) {
	return dados.indexOf(figura);
    }

}
