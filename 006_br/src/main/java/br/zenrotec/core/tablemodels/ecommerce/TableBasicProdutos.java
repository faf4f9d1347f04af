/*
 * Adapts a list of EventoProduto records to a Swing JTable with six columns, one record per row.
 * Headers come from the columns array, declared types from getColumnClass and cell values from
 * getValueAt, all addressed by the same column index. Each ITableModel mutation edits dados and
 * then fires the matching AbstractTableModel event, so attached tables repaint the affected rows.
 */
package br.zenrotec.core.tablemodels.ecommerce;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.ecommerce.EventoProduto;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

public abstract class TableBasicProdutos extends AbstractTableModel implements ITableModel<EventoProduto> {

    protected List<EventoProduto> dados = new ArrayList<>();
    /**
     * Holds six headers, where entry k names what case k of getValueAt returns; the length sets
     * getColumnCount.
     */
    protected String[] columns = new String[]{"Último Envio", "CD Produto", "Produto", "ID Mensagem", "Status", "Mensagem"};

    public TableBasicProdutos() {
        this(new ArrayList(), null);
    }

    public TableBasicProdutos(TableModelListener listener) {
        this(new ArrayList(), listener);
    }

    public TableBasicProdutos(List<EventoProduto> dados, TableModelListener listener) {
        this.dados.addAll(dados);
        this.addTableModelListener(listener);
    }

    public TableBasicProdutos(List<EventoProduto> l) {
        this(l, null);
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
        // Only column 1 is declared Integer, so its getter must return Integer values. The date
        // column is String because getValueAt formats it, and indexes past 5 reach the exception.
        switch (columnIndex) {
            case 0:
                return String.class;
            case 1:
                return Integer.class;
            case 2:
                return String.class;
            case 3:
                return String.class;
            case 4:
                return String.class;
            case 5:
                 return String.class;
        }
         throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + columnIndex + " nao existe!");
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        EventoProduto dado = dados.get(rowIndex);
        switch (columnIndex) {
            case 0:
                // A null date becomes an empty cell; otherwise the shared
                // Utils.formatoDataHoraSimples formats it.
                return (dado.getUltimo_envio() != null ?  Utils.formatoDataHoraSimples.format(dado.getUltimo_envio()) : "");
            case 1:
                return dado.getCdProd();
            case 2:
                return dado.getDsProd();
            case 3:
                return dado.getIdMensagem();
            case 4:
                return dado.getStatus();
            case 5:
                 return dado.getMsgFalha();
            default:
                throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }

    @Override
    public void setValueAt(Object o, int i, int i1) {
    }

    @Override
    public void add(EventoProduto dado) {
        dados.add(dado);
        // The new record is the last row: 9 rows before the add gives an insert event for row 9.
        int i = getRowCount() - 1;
        fireTableRowsInserted(i, i);
    }

    @Override
    public void addList(List<EventoProduto> dados) {
        int inicio = getRowCount();
        this.dados.addAll(dados);
        // Fires only for a non-empty append; 1 row plus 2 new ones reports rows 1 and 2.
        if (getRowCount() > inicio) {
            fireTableRowsInserted(inicio, getRowCount() - 1);
        }
    }

    @Override
    public void update(EventoProduto dado) {
        int i;
        // Finds the first element equal to the argument and replaces it, so an instance equal to
        // the stored one updates that row's values. No match means no change and no event.
        if (dados.contains(dado)) {
            i = dados.indexOf(dado);
            dados.set(i, dado);
            fireTableRowsUpdated(i, i);
        }
    }

    @Override
    public void remove(int index) {
        dados.remove(index);
        fireTableRowsDeleted(index, index);
    }

    @Override
    public void remove(EventoProduto d) {
        // Only the first equal element is removed, and a full refresh fires whether or not one was
        // found.
        dados.remove(d);
        fireTableDataChanged();
    }

    @Override
    public boolean isExists(EventoProduto d) {
        return dados.contains(d);
    }

    @Override
    public EventoProduto get(int row) {
        EventoProduto retorno = null;
        try {
            retorno = dados.get(row);
        } catch (Exception e) {
            // Lookup errors are shown through UtilMessage and the caller gets null.
            UtilMessage.owner().ShowMessage(e);
        }
        return retorno;
    }

    @Override
    public EventoProduto get(EventoProduto d) {
        if (dados.contains(d)) {
            return get(dados.indexOf(d));
        } else {
            return null;
        }
    }

    @Override
    public List<EventoProduto> getAll() {
        // Returns the internal list. Edits made through it skip the events, so callers must fire
        // them.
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
        orderId(false);
    }

    /**
     * Fires a full refresh so tables redraw dados in its present order.
     */
    public void orderId(boolean asc) {
        fireTableDataChanged();
    }

    @Override
    public void orderName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int indexOf(EventoProduto d) {
        return dados.indexOf(d);
    }

}
