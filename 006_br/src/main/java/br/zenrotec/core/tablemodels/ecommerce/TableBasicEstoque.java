/*
 * Backs a Swing JTable with a list of EventoEstoque records, one per row, across eight columns. A
 * column index is resolved in three places that must stay aligned: the columns array for headers
 * and count, getColumnClass for the declared type, and getValueAt for the value. Changes go
 * through the ITableModel methods, which edit dados and then fire the matching table event so
 * views repaint.
 */
package br.zenrotec.core.tablemodels.ecommerce;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.ecommerce.EventoEstoque;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

public abstract class TableBasicEstoque extends AbstractTableModel implements ITableModel<EventoEstoque> {

    protected List<EventoEstoque> dados = new ArrayList<>();
    protected String[] columns = new String[]{"Último Envio", "Filial", "CD Produto", "Produto", "Estoque Site", "Estoque Gestão", "Status", "Message_ID"};

    public TableBasicEstoque() {
        this(new ArrayList(), null);
    }

    public TableBasicEstoque(TableModelListener listener) {
        this(new ArrayList(), listener);
    }

    /**
     * Copies the given elements and registers the listener without firing any event. A null list
     * makes addAll throw NullPointerException.
     */
    public TableBasicEstoque(List<EventoEstoque> dados, TableModelListener listener) {
        this.dados.addAll(dados);
        this.addTableModelListener(listener);
    }

    public TableBasicEstoque(List<EventoEstoque> l) {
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
        // Columns 1, 2, 4 and 5 are declared Integer. JTable picks its renderer and sorting by
        // this class, so the getters used for those columns in getValueAt must return Integer
        // values.
        switch (columnIndex) {
            case 0:
                return String.class;
            case 1:
                return Integer.class;
            case 2:
                return Integer.class;
            case 3:
                return String.class;
            case 4:
                 return Integer.class;
            case 5:
                return Integer.class;
            case 6:
                return String.class;
            case 7:
                return String.class;
        }
         throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + columnIndex + " nao existe!");
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        EventoEstoque dado = dados.get(rowIndex);
        switch (columnIndex) {
            case 0:
                // A null last-send date gives an empty cell; otherwise the date is formatted with
                // the shared Utils.formatoDataHoraSimples.
                return (dado.getUltimoEnvio() != null ?  Utils.formatoDataHoraSimples.format(dado.getUltimoEnvio()) : "");
            case 1:
                return dado.getCdFilial();
            case 2:
                return dado.getCdProduto();
            case 3:
                return dado.getDsProd();
            case 4:
                return dado.getEstoqueSite();
            case 5:
                 return dado.getEstoqueGestao();
            case 6:
                 return dado.getStatus();
            case 7:
                 return dado.getIdMensagem();
            default:
                throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }

    /**
     * Edits from the table are discarded, so rows change only through the add, update and remove
     * methods.
     */
    @Override
    public void setValueAt(Object o, int i, int i1) {
    }

    @Override
    public void add(EventoEstoque dado) {
        dados.add(dado);
        int i = getRowCount() - 1;
        fireTableRowsInserted(i, i);
    }

    @Override
    public void addList(List<EventoEstoque> dados) {
        int inicio = getRowCount();
        this.dados.addAll(dados);
        // Skips the event when nothing was appended, so an empty range is never reported; 2 rows
        // plus 4 new ones reports rows 2 to 5.
        if (getRowCount() > inicio) {
            fireTableRowsInserted(inicio, getRowCount() - 1);
        }
    }

    @Override
    public void update(EventoEstoque dado) {
        int i;
        if (dados.contains(dado)) {
            i = dados.indexOf(dado);
            // Replaces the element found by equals with the argument, so a fresh instance equal to
            // the stored one carries its new values into the row. Records that are absent are
            // ignored.
            dados.set(i, dado);
            fireTableRowsUpdated(i, i);
        }
    }

    @Override
    public void remove(int index) {
        // The list shrinks before the event so listeners read the new size. A bad index throws
        // here and no event fires.
        dados.remove(index);
        fireTableRowsDeleted(index, index);
    }

    @Override
    public void remove(EventoEstoque d) {
        dados.remove(d);
        fireTableDataChanged();
    }

    @Override
    public boolean isExists(EventoEstoque d) {
        return dados.contains(d);
    }

    @Override
    public EventoEstoque get(int row) {
        EventoEstoque retorno = null;
        try {
            retorno = dados.get(row);
        } catch (Exception e) {
            // A failed lookup is shown through UtilMessage, and the method returns null instead of
            // throwing.
            UtilMessage.owner().ShowMessage(e);
        }
        return retorno;
    }

    @Override
    public EventoEstoque get(EventoEstoque d) {
        if (dados.contains(d)) {
            return get(dados.indexOf(d));
        } else {
            return null;
        }
    }

    @Override
    public List<EventoEstoque> getAll() {
        // Returns the internal list itself. Edits made through it bypass the events, so callers
        // must fire them.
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

    public void orderId(boolean asc) {
        fireTableDataChanged();
    }

    @Override
    public void orderName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int indexOf(EventoEstoque d) {
        return dados.indexOf(d);
    }

}
