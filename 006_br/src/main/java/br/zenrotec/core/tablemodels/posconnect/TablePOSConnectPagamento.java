/*
 * Table model for PagamentoPOSConnect rows with ten columns, built like the Os model. Each
 * mutating method changes the copied list and fires the matching AbstractTableModel event. Rows
 * are identified by getIdPagamentoPOSConnect, compared with Objects.equals, so two payments whose
 * ids are both null match each other. There are two orderings, by payment id or by transaction
 * date, and both put null values last.
 */
package br.zenrotec.core.tablemodels.posconnect;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.posconnect.pedido.PagamentoPOSConnect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

public class TablePOSConnectPagamento extends AbstractTableModel implements ITableModel<PagamentoPOSConnect> {

    protected List<PagamentoPOSConnect> dados;
    /**
     * Header texts, which must stay in the same order as the ten cases in getValueAt.
     */
    protected String[] columns = new String[]{"Pedido POS", "Pagamento", "Data transação", "Tipo", "Bandeira", "Parcelas", "NSU", "Autorização", "Valor pago", "Status"};

    public TablePOSConnectPagamento() {
        this(new ArrayList<>());
    }

    public TablePOSConnectPagamento(List<PagamentoPOSConnect> dados) {
        this(dados, null);
    }

    public TablePOSConnectPagamento(TableModelListener listener) {
        this(new ArrayList<>(), listener);
    }

    /**
     * All constructors end here. The list is copied, so the caller's list and this model no longer
     * share changes, and a null listener is simply skipped.
     */
    public TablePOSConnectPagamento(List<PagamentoPOSConnect> dados, TableModelListener listener) {
        this.dados = new ArrayList<>(dados);
        if (listener != null) {
            addTableModelListener(listener);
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
    public Class<?> getColumnClass(int columnIndex) {
        // Every column is declared String, so JTable uses its default text rendering, showing the
        // toString of whatever getValueAt returns.
        return String.class;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        PagamentoPOSConnect p = dados.get(rowIndex);
        switch (columnIndex) {
            case 0:
                return p.getIdPedidoPOSConnect();
            case 1:
                return p.getIdPagamentoPOSConnect();
            case 2:
                return p.getDtTransacao() != null ? Utils.formatoDataHora.format(p.getDtTransacao()) : "";
            case 3:
                return p.getTipoTransacao();
            case 4:
                return p.getNomeBandeira();
            case 5:
                // Returned as the getter gives it, with no formatting, unlike the date and value
                // columns.
                return p.getQtdParcelas();
            case 6:
                return p.getNsu();
            case 7:
                return p.getCodigoAutorizacaoBandeira();
            case 8:
                // valor em centavos
                return p.getValorPago() != null ? String.format("%.2f", p.getValorPago() / 100.0) : "";
            case 9:
                return p.getStatusPagamento();
        }
        // Only a column outside 0..9 gets here, because a bad row index has already failed in
        // dados.get.
        throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
    }

    @Override
    public void add(PagamentoPOSConnect dado) {
        dados.add(dado);
        // The appended row is at index size - 1, which is the one-row range reported to listeners.
        fireTableRowsInserted(dados.size() - 1, dados.size() - 1);
    }

    @Override
    public void addList(List<PagamentoPOSConnect> lista) {
        dados.addAll(lista);
        fireTableDataChanged();
    }

    @Override
    public void update(PagamentoPOSConnect dado) {
        // Only the first row with an equal payment id is replaced; if there is no match, nothing
        // changes and no event fires.
        int index = indexOf(dado);
        if (index >= 0) {
            dados.set(index, dado);
            fireTableRowsUpdated(index, index);
        }
    }

    @Override
    public void remove(int indice) {
        // A -1 from indexOf or any out-of-range index is ignored without an error.
        if (indice >= 0 && indice < dados.size()) {
            dados.remove(indice);
            fireTableRowsDeleted(indice, indice);
        }
    }

    @Override
    public void remove(PagamentoPOSConnect dado) {
        remove(indexOf(dado));
    }

    @Override
    public boolean isExists(PagamentoPOSConnect dado) {
        return indexOf(dado) >= 0;
    }

    @Override
    public PagamentoPOSConnect get(int index) {
        // Returns null rather than throwing when the index is outside the list, which also covers
        // get(obj) for an absent payment.
        return index >= 0 && index < dados.size() ? dados.get(index) : null;
    }

    @Override
    public PagamentoPOSConnect get(PagamentoPOSConnect obj) {
        return get(indexOf(obj));
    }

    @Override
    public List<PagamentoPOSConnect> getAll() {
        // This is the live internal list, so changes made through it bypass the table events.
        return dados;
    }

    @Override
    public void orderName() {
        // There is no name column, so name order is the payment-id order.
        orderId();
    }

    @Override
    public void orderId() {
        // The String type witness makes the ids compare as text, so "10" sorts before "9". Ids
        // that are null go last, and the stable sort keeps ties in their current order.
        Collections.sort(dados, Comparator.comparing(PagamentoPOSConnect::getIdPagamentoPOSConnect,
                Comparator.nullsLast(Comparator.<String>naturalOrder())));
        fireTableDataChanged();
    }

    @Override
    public boolean isEmpty() {
        return dados.isEmpty();
    }

    @Override
    public void clear() {
        dados.clear();
        fireTableDataChanged();
    }

    @Override
    public int indexOf(PagamentoPOSConnect obj) {
        for (int i = 0; i < dados.size(); i++) {
            // Objects.equals tolerates null ids on either side, but obj itself must not be null.
            if (java.util.Objects.equals(dados.get(i).getIdPagamentoPOSConnect(), obj.getIdPagamentoPOSConnect())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Ordena pela data da transação; pagamentos sem data vão para o fim.
     */
    public void orderDtTransacaoPagamento() {
        // Dates compare chronologically. The stable sort keeps same-time payments in their current
        // order, and the full change event covers any row that moved.
        Collections.sort(dados, Comparator.comparing(PagamentoPOSConnect::getDtTransacao,
                Comparator.nullsLast(Comparator.<java.util.Date>naturalOrder())));
        fireTableDataChanged();
    }
}
