/*
 * Backs an editable Swing table for choosing which ProdutoRobo items to request and in what
 * amount. Each row shows a selection checkbox, product code, description, barcode, ordered
 * quantity, robot stock and requested quantity. Edits go through setValueAt, which writes into the
 * ProdutoRobo held in dados and fires a cell update. add, addList, update, remove and clear change
 * whole rows and fire the matching events. getAll returns dados itself, so callers read the
 * current selections and quantities straight from the row objects.
 */
package br.zenrotec.core.tablemodels.orcamentos;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.logistica.robo.model.ProdutoRobo;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

public class TableProdutoRobo extends AbstractTableModel implements ITableModel<ProdutoRobo> {

    /**
     * The empty first header belongs to the checkbox column; the array length sets the column
     * count.
     */
    protected String[] columns = new String[]{"", "Cod Produto", "Descricao do produto", "Cod de barra", "Qtde Pedido", "Est Robo", "Qtde Sol"};

    protected List<ProdutoRobo> dados = new ArrayList<ProdutoRobo>();

    public TableProdutoRobo() {
        this(new ArrayList(), null);
    }

    public TableProdutoRobo(TableModelListener onTableModelListener) {
        this(new ArrayList(), onTableModelListener);
    }

    public TableProdutoRobo(List<ProdutoRobo> list, TableModelListener onTableModelListener) {
        // Elements are copied into the model's own list, so the caller's list is not shared.
        dados.addAll(list);
        this.addTableModelListener(onTableModelListener);
    }

    public TableProdutoRobo(List<ProdutoRobo> list) {
        this(list, null);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Only column 0, the selection flag, and column 6, the requested quantity, accept edits;
        // every other column is read-only.
        return (columnIndex == 0 || columnIndex == 6) ? true : false;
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
    public String getColumnName(int columnIndex) {
        return columns[columnIndex];
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0:
                // Boolean makes JTable use its checkbox renderer and editor for column 0, which
                // setValueAt relies on when it casts to Boolean.
                return Boolean.class;

            case 1:
                return String.class;

            case 2:
                return String.class;

            case 3:
                return String.class;

            case 4:
                return Integer.class;

            case 5:
                return Integer.class;

            case 6:
                return Integer.class;
        }
        throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + columnIndex + " nao existe!");
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        ProdutoRobo br = dados.get(rowIndex);
        switch (columnIndex) {
            case 0:
                return br.getSelecionado();
            case 1:
                return br.getCdProd();
            case 2:
                return br.getDsProd();
            case 3:
                return br.getCdBarra();
            case 4:
                // Column 4 is the quantity on the order. It is the upper limit that setValueAt
                // checks for column 6.
                return br.getQtdeOriginal();
            case 5:
                return br.getQtEstRobo();
            case 6:
                return br.getQtde();
        }
        throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
    }

    @Override

    public void setValueAt(Object newValue, int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
            dados.get(rowIndex).setSelecionado((Boolean) newValue);
            fireTableCellUpdated(rowIndex, columnIndex);
        } else if (columnIndex == 6) {
            ProdutoRobo pr = dados.get(rowIndex);
            // A request is stored only if it fits both the ordered quantity and the robot stock;
            // otherwise a dialog explains why and the old value stays. With 10 ordered and 4 in
            // stock, 3 is stored, 6 gets the stock message, and 12 gets the order message because
            // the order check runs first.
            if ((Integer) newValue <= pr.getQtdeOriginal()) {
                if ((Integer) newValue <= pr.getQtEstRobo()) {
                    dados.get(rowIndex).setQtde((Integer) newValue);
                    fireTableCellUpdated(rowIndex, columnIndex);
                } else {
                    JOptionPane.showMessageDialog(null, "Quantidade solicitada maior que o estoque disponível no robô");
                }
            } else {
                JOptionPane.showMessageDialog(null, "Quantidade solicitada maior que a quantidade do pedido");
            }
        }
    }

    @Override
    public void add(ProdutoRobo obj) {
        dados.add(obj);
        // The new element is last, so the event covers that single index.
        int lastIndex = getRowCount() - 1;
        fireTableRowsInserted(lastIndex, lastIndex);
    }

    @Override
    public void addList(List<ProdutoRobo> list) {
        // Captured before addAll so the inserted range starts at the first appended row.
        int firstIndex = getRowCount();
        dados.addAll(list);
        if (getRowCount() > 0) {
            fireTableRowsInserted(firstIndex, (getRowCount() - 1));
        }
    }

    @Override
    public void update(ProdutoRobo obj) {
        // equals finds the row, and the argument replaces the stored element.
        if (dados.contains(obj)) {
            int index = dados.indexOf(obj);
            dados.set(index, obj);
            fireTableRowsUpdated(index, index);
        }
    }

    @Override
    public void remove(int index) {
        dados.remove(index);
        fireTableRowsDeleted(index, index);
    }

    @Override
    public void remove(ProdutoRobo obj) {
        dados.remove(obj);
        // A full refresh is fired because the removed index is not known here.
        fireTableDataChanged();
    }

    @Override
    public boolean isExists(ProdutoRobo obj) {
        return dados.contains(obj);
    }

    @Override
    public ProdutoRobo get(int index) {
        try {
            // A bad index is reported through UtilMessage and gives null instead of an exception.
            return dados.get(index);
        } catch (Exception exception) {
            UtilMessage.owner().ShowMessage(exception);
            return null;
        }
    }

    @Override
    public ProdutoRobo get(ProdutoRobo obj) {
        if (dados.contains(obj)) {
            // Returns the stored element equal to obj, not necessarily obj itself.
            return get(dados.indexOf(obj));
        }
        return null;
    }

    @Override
    public List<ProdutoRobo> getAll() {
        // This is the live list, so changes made through it fire no table events.
        return dados;
    }

    @Override
    public void clear() {
        dados.clear();
        fireTableDataChanged();
    }

    @Override
    public boolean isEmpty() {
        return dados.isEmpty();
    }

    @Override
    public void orderId() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void orderName() {
    }

    @Override
    public int indexOf(ProdutoRobo obj) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
