/*
 * Presents a list of EventoPedido records as rows of a Swing JTable with twelve columns. dados is
 * the only row state. The columns array supplies headers and count, while getColumnClass and
 * getValueAt translate each column index into a declared type and a value taken from one getter of
 * the record. The ITableModel methods edit dados and then fire the matching AbstractTableModel
 * event, so rows that are added, updated or removed are repainted without rebuilding the model.
 */
package br.zenrotec.core.tablemodels.ecommerce;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.ecommerce.EventoPedido;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

public abstract class TableBasicPedido extends AbstractTableModel implements ITableModel<EventoPedido> {

    /**
     * Row i of any attached table is element i here. The list is owned by the model and filled by
     * copying.
     */
    protected List<EventoPedido> dados = new ArrayList<>();
    /**
     * Holds twelve headers, where entry k names what case k of getValueAt returns. The array
     * length is the column count, so adding a column means extending all three places.
     */
    protected String[] columns = new String[]{"Data Cadastro", "Filial", "Pedido Gestão", "Pedido Site", "Status Televendas", "Status Ecommerce", "Status Integração", "Cliente", "Mensagem", "ID Mensagem", "Json Recebido LinxIO", "Json Enviado Televendas"};

    public TableBasicPedido() {
        this(new ArrayList(), null);
    }

    public TableBasicPedido(TableModelListener listener) {
        this(new ArrayList(), listener);
    }

    public TableBasicPedido(List<EventoPedido> dados, TableModelListener listener) {
        this.dados.addAll(dados);
        this.addTableModelListener(listener);
    }

    public TableBasicPedido(List<EventoPedido> l) {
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
        // Only columns 1 and 2 are declared Integer; the rest, including the formatted date in
        // column 0, are String. An index past 11 falls through to the exception.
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
                return String.class;
            case 5:
                return String.class;
            case 6:
                return String.class;
            case 7:
                return String.class;
            case 8:
                return String.class;
            case 9:
                return String.class;
            case 10:
                return String.class;
            case 11:
                return String.class;
        }
         throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + columnIndex + " nao existe!");
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        EventoPedido dado = dados.get(rowIndex);
        switch (columnIndex) {
            case 0:
                // Null dates show as an empty cell; other dates are formatted by the shared
                // Utils.formatoDataHoraSimples.
                return (dado.getDataCadastro() != null ?  Utils.formatoDataHoraSimples.format(dado.getDataCadastro()) : "");
            case 1:
                return dado.getCdFilial();
            case 2:
                return dado.getPedidoGestao();
            case 3:
                return dado.getPedidoSite();
            case 4:
                return dado.getStatusTelevendas();
            case 5:
                 return dado.getStatus();
            case 6:
                 return dado.getStatusIntegracao();
            case 7:
                 return dado.getCliente();
            case 8:
                 return dado.getMsgFalha();
            case 9:
                 return dado.getIdMensagem();
            case 10:
                 return dado.getJsonRecLinxIO();
            case 11:
                 return dado.getJsonEnvTeleVendas();
            default:
                throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }

    @Override
    public void setValueAt(Object o, int i, int i1) {
    }

    @Override
    public void add(EventoPedido dado) {
        dados.add(dado);
        // With n rows before the append, the new row is index n: 7 rows make the event cover row 7
        // alone.
        int i = getRowCount() - 1;
        fireTableRowsInserted(i, i);
    }

    @Override
    public void addList(List<EventoPedido> dados) {
        int inicio = getRowCount();
        this.dados.addAll(dados);
        // Reports the appended range only if the list grew. An empty argument sends nothing, while
        // 10 rows plus 2 new ones reports rows 10 and 11.
        if (getRowCount() > inicio) {
            fireTableRowsInserted(inicio, getRowCount() - 1);
        }
    }

    @Override
    public void update(EventoPedido dado) {
        int i;
        // equals decides the match. The first equal element is replaced by the argument and only
        // that row is redrawn, while an unknown record leaves the table untouched.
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
    public void remove(EventoPedido d) {
        // Removes the first equal element. Since its index is not tracked, all rows are refreshed,
        // even when nothing was removed.
        dados.remove(d);
        fireTableDataChanged();
    }

    @Override
    public boolean isExists(EventoPedido d) {
        return dados.contains(d);
    }

    @Override
    public EventoPedido get(int row) {
        EventoPedido retorno = null;
        try {
            retorno = dados.get(row);
        } catch (Exception e) {
            // Errors from the lookup, such as an index out of range, are shown through UtilMessage
            // and null is returned.
            UtilMessage.owner().ShowMessage(e);
        }
        return retorno;
    }

    @Override
    public EventoPedido get(EventoPedido d) {
        if (dados.contains(d)) {
            return get(dados.indexOf(d));
        } else {
            return null;
        }
    }

    @Override
    public List<EventoPedido> getAll() {
        // Returns the live list, and changes made through it fire no table events.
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
    public int indexOf(EventoPedido d) {
        return dados.indexOf(d);
    }

}
