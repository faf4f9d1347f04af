/*
 * Read-only Swing table model for ProdutoMerck products that shows the EAN, description, discount
 * and authorised quantity. getValueAt formats each row on demand from the dados list. The list
 * operations change that list and then fire the AbstractTableModel event that fits, so a JTable
 * using the model stays in step.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.orcamento.entidade.ProdutoMerck;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableProdutosMerckSemCadastro extends AbstractTableModel implements ITableModel<ProdutoMerck> {

    protected List<ProdutoMerck> dados;
    /**
     * getColumnClass and getValueAt follow this label order; a column added here needs a case in
     * both methods, or they throw IndexOutOfBoundsException for it.
     */
    protected String[] columns = new String[]{"EAN", "PRODUTO", "% DESC", "AUTORIZADO"};

    public TableProdutosMerckSemCadastro() {
        this.dados = new ArrayList<>();
    }

    /**
     * A null list is ignored and the empty list stays; otherwise the caller's list is used
     * directly, not copied.
     */
    public TableProdutosMerckSemCadastro(List<ProdutoMerck> produtos) {
        this();
        if (produtos != null) {
            this.dados = produtos;
        }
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
    public String getColumnName(int column) {
        return columns[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        switch (column) {
            case 0:
                return String.class;
            case 1:
                return String.class;
            case 2:
                return BigDecimal.class;
            case 3:
                return Integer.class;
            default:
                throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + column + " nao existe!");
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        ProdutoMerck prod = this.dados.get(rowIndex);
        switch (columnIndex) {
            case 0:
                return prod.getEan();
            case 1:
                return prod.getDescricao();
            case 2:
                // Two decimals with banker's rounding: 7.125 becomes 7.12 and 7.135 becomes 7.14.
                return prod.getDesconto().setScale(2, RoundingMode.HALF_EVEN);
            case 3:
                return prod.getQtdeAutorizada();
            default:
                throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }

    /**
     * Left empty; isCellEditable is inherited from AbstractTableModel, which answers false, so
     * JTable never calls this for edits.
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    }

    @Override
    public boolean isEmpty() {
        return this.dados.isEmpty();
    }

    @Override
    public void clear() {
        this.dados.clear();
        fireTableDataChanged();
    }

    @Override
    public void addList(List<ProdutoMerck> lista) {
        // The row count before the append is the first new index: 2 rows plus 3 added announces
        // rows 2 to 4.
        int lastRow = getRowCount();
        this.dados.addAll(lista);
        int row = getRowCount() - 1;
        fireTableRowsInserted(lastRow, row);
    }

    @Override
    public void remove(int rowIndex) {
        // Removing by position shifts the later rows up by one; the deleted-row event tells the
        // view which index went away.
        this.dados.remove(rowIndex);
        fireTableRowsDeleted(rowIndex, rowIndex);
    }

    @Override
    public void add(ProdutoMerck t) {
        this.dados.add(t);
        int row = getRowCount() - 1;
        fireTableRowsInserted(row, row);
    }

    @Override
    public ProdutoMerck get(int rowIndex) {
        ProdutoMerck prod = null;
        // Any exception from the lookup, such as an out-of-range index, is caught and null is
        // returned instead.
        try {
            prod = this.dados.get(rowIndex);
        } catch (Exception e) {
        }
        return prod;
    }

    @Override
    public ProdutoMerck get(ProdutoMerck item) {
        // The lookup uses equals, so the stored matching element is returned, which may be a
        // different instance from the argument.
        if (this.dados.contains(item)) {
            int index = this.dados.indexOf(item);
            return get(index);
        } else {
            return null;
        }
    }

    @Override
    public List<ProdutoMerck> getAll() {
        return this.dados;
    }

    @Override
    public void orderId() {
        // Sorting can move every row, so a full data-changed event follows.
        Collections.sort(this.dados, new Comparator<ProdutoMerck>() {
            @Override
            public int compare(ProdutoMerck o1, ProdutoMerck o2) {
                return o1.getCdProd() - o2.getCdProd();
            }
        });
        fireTableDataChanged();
    }

    @Override
    public void orderName() {
        Collections.sort(this.dados, new Comparator<ProdutoMerck>() {
            @Override
            public int compare(ProdutoMerck o1, ProdutoMerck o2) {
                return o1.getDescricao().compareToIgnoreCase(o2.getDescricao());
            }
        });
        fireTableDataChanged();
    }

    @Override
    public void update(ProdutoMerck item) {

        // Puts item itself in place of the first equal element and refreshes only that row; when
        // no element is equal, nothing happens.
        if (this.dados.contains(item)) {
            int linhaSelecionada = this.dados.indexOf(item);
            this.dados.set(linhaSelecionada, item);
            fireTableRowsUpdated(linhaSelecionada, linhaSelecionada);
        }
    }

    @Override
    public void remove(ProdutoMerck t) {
        // Removes the first equal element; the full-table event is fired even when nothing was
        // removed.
        this.dados.remove(t);
        fireTableDataChanged();
    }

    @Override
    public boolean isExists(ProdutoMerck item) {
        return this.dados.contains(item);
    }

    @Override
    public int indexOf(ProdutoMerck item) {
        return this.dados.indexOf(item);
    }

}
