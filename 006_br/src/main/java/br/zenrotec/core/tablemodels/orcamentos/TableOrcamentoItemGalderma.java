/*
 * Backs a Swing table of budget items, one row per OrcamentoItem held in dados, showing product
 * code, first barcode, description, stock quantity and the summed quantity of the item's lots.
 * JTable reads it through getRowCount, getColumnClass and getValueAt. Callers change rows through
 * add, addList, update, remove and clear, and each of these changes dados first and then fires the
 * matching TableModel event so views repaint. getAll returns dados itself, so edits made through
 * that reference fire no events.
 */
package br.zenrotec.core.tablemodels.orcamentos;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.entidades.Lote;
import br.zenrotec.entidades.OrcamentoItem;
import br.zenrotec.orcamento.entidade.televendas.ProdutoCdBarra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

public class TableOrcamentoItemGalderma extends AbstractTableModel implements ITableModel<OrcamentoItem> {

    /**
     * Row storage: table row i is element i of this list, so every event fired below uses list
     * indices.
     */
    protected List<OrcamentoItem> dados = new ArrayList<OrcamentoItem>();
    /**
     * Header texts; the array length sets the column count, so it must stay in step with the
     * switches in getColumnClass and getValueAt.
     */
    protected String[] columns = new String[]{"Codigo", "EAN", "Descrição", "Qtde Estoque", "Qtde Lote"};

    public TableOrcamentoItemGalderma() {
        this(new ArrayList(), null);
    }

    public TableOrcamentoItemGalderma(TableModelListener onTableModelListener) {
        this(new ArrayList(), onTableModelListener);
    }

    public TableOrcamentoItemGalderma(List<OrcamentoItem> list, TableModelListener onTableModelListener) {
        // Elements are copied into the model's own list, so later changes to the caller's list do
        // not reach the table.
        dados.addAll(list);
        this.addTableModelListener(onTableModelListener);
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
        // JTable picks renderers from these classes, so each one must match what getValueAt
        // returns for that column.
        switch (columnIndex) {
            case 0:
                return Integer.class;

            case 1:
                return String.class;

            case 2:
                return String.class;

            case 3:
                return Integer.class;

            case 4:
                return Integer.class;
        }
        throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + columnIndex + " nao existe!");
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        OrcamentoItem oi = dados.get(rowIndex);
        // Only the first barcode the item's collection yields is shown. An item with no barcode
        // makes next() throw NoSuchElementException, and this line runs for every column, not just
        // EAN.
        ProdutoCdBarra pcb = (ProdutoCdBarra) oi.getProdutoCdBarra().iterator().next();

        switch (columnIndex) {
            case 0:
                return oi.getOrcamentoProduto().getCdProd();
            case 1:
                return pcb.getCdBarra();
            case 2:
                return oi.getOrcamentoProduto().getDsProd();
            case 3:
                return oi.getOrcamentoProduto().getQuantidadeEstoque();
            case 4:
                // Sums the quantity over all lots. Null lots give 0, and lots of 3 and 5 give 8.
                int totalLote = 0;
                if (oi.getLotes() != null) {
                    for (Lote lote : oi.getLotes()) {
                        totalLote = totalLote + lote.getQuantidade();
                    }
                }
                return totalLote;

        }
        throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
    }

    public void setValueAt(int columnIndex, String aValue) {

    }

    @Override
    public void add(OrcamentoItem objeto) {
        dados.add(objeto);
        // The new element sits at the end, so its index is size minus one.
        int lastIndex = getRowCount() - 1;
        fireTableRowsInserted(lastIndex, lastIndex);
    }

    @Override
    public void addList(List<OrcamentoItem> list) {
        // Taken before addAll so the event covers only the appended rows: 3 existing rows plus 2
        // new ones fires an insert for rows 3 to 4.
        int firstIndex = getRowCount();
        dados.addAll(list);
        if (getRowCount() > 0) {
            fireTableRowsInserted(firstIndex, (getRowCount() - 1));
        }
    }

    @Override
    public void update(OrcamentoItem objeto) {
        // Matching uses equals, and the stored element is replaced by the argument, so the
        // caller's instance becomes the row.
        if (dados.contains(objeto)) {
            int index = dados.indexOf(objeto);
            dados.set(index, objeto);
            fireTableRowsUpdated(index, index);
        }
    }

    @Override
    public void remove(int index) {
        dados.remove(index);
        fireTableRowsDeleted(index, index);
    }

    @Override
    public void remove(OrcamentoItem obj) {
        dados.remove(obj);
        // The removed row's index is not tracked here, so a full refresh is fired instead of a row
        // deletion.
        fireTableDataChanged();
    }

    @Override
    public boolean isExists(OrcamentoItem obj) {
        return dados.contains(obj);
    }

    @Override
    public OrcamentoItem get(int index) {
        // An invalid index is shown to the user through UtilMessage, and the method returns null
        // instead of throwing.
        try {
            return dados.get(index);
        } catch (Exception exception) {
            UtilMessage.owner().ShowMessage(exception);
            return null;
        }
    }

    @Override
    public OrcamentoItem get(OrcamentoItem obj) {
        if (dados.contains(obj)) {
            // Returns the stored instance equal to obj, which may be a different object from the
            // one passed.
            return get(dados.indexOf(obj));
        }
        return null;
    }

    @Override
    public List<OrcamentoItem> getAll() {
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
        // Delegates with ascending set to false.
        orderId(false);
    }

    public void orderId(boolean ascending) {
        if (ascending) {
            Collections.sort(dados, new Comparator<OrcamentoItem>() {
                @Override
                public int compare(OrcamentoItem e1, OrcamentoItem e2) {
                    return e2.getOrcamentoProduto().getCdProd() - e1.getOrcamentoProduto().getCdProd();
                }
            });
        } else {
            Collections.sort(dados, new Comparator<OrcamentoItem>() {
                @Override
                public int compare(OrcamentoItem e1, OrcamentoItem e2) {
                    // Subtracting the codes puts higher codes first. compare(9, 5) gives 5 minus
                    // 9, which is -4, so 9 sorts before 5.
                    return e2.getOrcamentoProduto().getCdProd() - e1.getOrcamentoProduto().getCdProd();
                }
            });
        }
        // Sorting may move any row, so a full data-changed event is fired.
        fireTableDataChanged();
    }

    @Override
    public void orderName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int indexOf(OrcamentoItem obj) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
