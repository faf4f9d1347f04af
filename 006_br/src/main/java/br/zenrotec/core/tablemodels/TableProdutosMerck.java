/*
 * Swing table model for ProdutoMerck products, where the user ticks the products to include and
 * types the quantity to buy. Nine columns show the selection flag, EAN, description, three rounded
 * decimal values, shop stock, authorised quantity and purchase quantity. Only the tick box and the
 * purchase quantity can be edited, and setValueAt writes them straight onto the product. The other
 * ITableModel operations change the dados list and fire the event that fits, so the JTable
 * refreshes.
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

public class TableProdutosMerck extends AbstractTableModel implements ITableModel<ProdutoMerck> {

    protected List<ProdutoMerck> dados;
    /**
     * getColumnClass and getValueAt follow this label order; a column added here needs a case in
     * both methods, or they throw IndexOutOfBoundsException for it.
     */
    protected String[] columns = new String[]{"INCLUIR?", "EAN", "PRODUTO", "PMC", "% DESC", "VLR LÍQUIDO", "ESTOQUE", "QTDE AUT", "QTDE"};

    public TableProdutosMerck() {
        this.dados = new ArrayList<>();
    }

    /**
     * A null list is ignored and the empty list stays; otherwise the caller's list is used
     * directly, so edits made in the table change the caller's products.
     */
    public TableProdutosMerck(List<ProdutoMerck> produtos) {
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
                // A Boolean column makes JTable draw and edit column 0 as a check box.
                return Boolean.class;
            case 1:
                return String.class;
            case 2:
                return String.class;
            case 3:
                return BigDecimal.class;
            case 4:
                return BigDecimal.class;
            case 5:
                return BigDecimal.class;
            case 6:
                return Integer.class;
            case 7:
                return Integer.class;
            case 8:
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
                return prod.isSelecionado();
            case 1:
                return prod.getEan();
            case 2:
                return prod.getDescricao();
            case 3:
                // Two places with banker's rounding: 12.345 becomes 12.34 and 12.355 becomes
                // 12.36.
                return prod.getVlrSistema().setScale(2, RoundingMode.HALF_EVEN);
            case 4:
                // The discount keeps one decimal: 7.25 becomes 7.2 and 7.35 becomes 7.4.
                return prod.getDesconto().setScale(1, RoundingMode.HALF_EVEN);
            case 5:
                return prod.getVlrFinal().setScale(2, RoundingMode.HALF_EVEN);
            case 6:
                return prod.getEstoqueLoja();
            case 7:
                return prod.getQtdeAutorizada();
            case 8:
                return prod.getQtdeCompra();
            default:
                throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + columnIndex + " nao existe!");

        }
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Only the tick box (0) and the purchase quantity (8) accept edits; every other column is
        // read-only.
        return column == 0 || column == 8;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // The casts follow getColumnClass, Boolean for column 0 and Integer for column 8, which
        // matches the value types JTable's default editors return; each write refreshes only its
        // own row.
        ProdutoMerck prod = this.dados.get(rowIndex);
        if (columnIndex == 0) {
            prod.setSelecionado((Boolean) aValue);
            fireTableRowsUpdated(rowIndex, rowIndex);
        }
        if (columnIndex == 8) {
            prod.setQtdeCompra((Integer) aValue);
            fireTableRowsUpdated(rowIndex, rowIndex);
        }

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
        // The row count before the append is the first new index: 4 rows plus 2 added announces
        // rows 4 to 5.
        int lastRow = getRowCount();
        this.dados.addAll(lista);
        int row = getRowCount() - 1;
        fireTableRowsInserted(lastRow, row);
    }

    @Override
    public void remove(int rowIndex) {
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
