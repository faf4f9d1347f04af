/*
 * Maps a list of EventoPreco records onto a Swing JTable, one record per row across ten columns,
 * three of them declared as Float. The columns array, getColumnClass and getValueAt are all
 * indexed by the same column number and must agree. The ITableModel methods edit dados and then
 * fire the matching event, while getAll hands out the same list without events.
 */
package br.zenrotec.core.tablemodels.ecommerce;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.ecommerce.EventoPreco;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

public abstract class TableBasicPreco extends AbstractTableModel implements ITableModel<EventoPreco> {

    /**
     * Owned row list. Constructors copy into it rather than keeping the caller's list.
     */
    protected List<EventoPreco> dados = new ArrayList<>();
    protected String[] columns = new String[]{"Último Envio", "Filial", "CD Produto", "Produto", "Preço Site", "Valor Tabela", "Valor Oferta", "Status", "ID Mensagem", "Mensagem"};

    public TableBasicPreco() {
        this(new ArrayList(), null);
    }

    public TableBasicPreco(TableModelListener listener) {
        this(new ArrayList(), listener);
    }

    /**
     * Copies the elements and then registers the listener, so the initial rows fire no event. A
     * null list throws NullPointerException from addAll.
     */
    public TableBasicPreco(List<EventoPreco> dados, TableModelListener listener) {
        this.dados.addAll(dados);
        this.addTableModelListener(listener);
    }

    public TableBasicPreco(List<EventoPreco> l) {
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
        // Columns 4 to 6 are declared Float and columns 1 and 2 Integer. JTable chooses renderers
        // and comparators by these classes, so the matching getters must return those types.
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
                return Float.class;
            case 5:
                return Float.class;
            case 6:
                return Float.class;
            case 7:
                return String.class;
            case 8:
                return String.class;
            case 9:
                return String.class;
        }
         throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + columnIndex + " nao existe!");
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        EventoPreco dado = dados.get(rowIndex);
        switch (columnIndex) {
            case 0:
                // Column 0 reads the registration date. A null date yields an empty cell rather
                // than reaching the formatter.
                return (dado.getDataCadastro() != null ?  Utils.formatoDataHoraSimples.format(dado.getDataCadastro()) : "");
            case 1:
                return dado.getCdFilial();
            case 2:
                return dado.getCdProd();
            case 3:
                return dado.getDsProd();
            case 4:
                return dado.getPrecoSite();
            case 5:
                 return dado.getVlrTabela();
            case 6:
                 return dado.getVlrOferta();
            case 7:
                 return dado.getStatus();
            case 8:
                return dado.getIdMensagem();
            case 9:
                 return dado.getMsgFalha();
            default:
                throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }

    @Override
    public void setValueAt(Object o, int i, int i1) {
    }

    @Override
    public void add(EventoPreco dado) {
        dados.add(dado);
        // The appended record sits at size minus one: 0 rows before gives an event for row 0.
        int i = getRowCount() - 1;
        fireTableRowsInserted(i, i);
    }

    @Override
    public void addList(List<EventoPreco> dados) {
        int inicio = getRowCount();
        this.dados.addAll(dados);
        // No event is sent when the added list was empty; 4 rows plus 6 new ones reports rows 4 to
        // 9.
        if (getRowCount() > inicio) {
            fireTableRowsInserted(inicio, getRowCount() - 1);
        }
    }

    @Override
    public void update(EventoPreco dado) {
        int i;
        // The argument replaces the first element equal to it, so an updated copy of a stored
        // record refreshes that one row. A record not in dados is ignored.
        if (dados.contains(dado)) {
            i = dados.indexOf(dado);
            dados.set(i, dado);
            fireTableRowsUpdated(i, i);
        }
    }

    @Override
    public void remove(int index) {
        // Removing first lets listeners see the shorter list. An invalid index throws and no event
        // fires.
        dados.remove(index);
        fireTableRowsDeleted(index, index);
    }

    @Override
    public void remove(EventoPreco d) {
        dados.remove(d);
        fireTableDataChanged();
    }

    @Override
    public boolean isExists(EventoPreco d) {
        return dados.contains(d);
    }

    @Override
    public EventoPreco get(int row) {
        EventoPreco retorno = null;
        try {
            retorno = dados.get(row);
        } catch (Exception e) {
            // A failed get is shown through UtilMessage and null is returned instead of an
            // exception.
            UtilMessage.owner().ShowMessage(e);
        }
        return retorno;
    }

    @Override
    public EventoPreco get(EventoPreco d) {
        // Returns the stored instance equal to d, which can be a different object, or null when it
        // is absent.
        if (dados.contains(d)) {
            return get(dados.indexOf(d));
        } else {
            return null;
        }
    }

    @Override
    public List<EventoPreco> getAll() {
        return dados;
    }

    @Override
    public void clear() {
        dados.clear();
        // Listeners are told all data changed, so tables reset after the list is emptied.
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
    public int indexOf(EventoPreco d) {
        return dados.indexOf(d);
    }

}
