/*
 * Swing table model that shows a list of POS Connect orders, one row per order, with a checkbox
 * column for picking rows and eleven read-only text columns built from each order's status,
 * terminal, dates, invoice and amounts. Rows live in a private list that the table reads through
 * getValueAt. Each method here that changes that list through the model fires the matching table
 * event afterwards, so attached views repaint. The ticked checkboxes feed the helpers that count,
 * return or collect the chosen orders, and the sum helpers total the receivable and received
 * amounts over all rows.
 */
package br.zenrotec.core.tablemodels.posconnect;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.posconnect.pedido.PedidoPOSConnect;
import br.zenrotec.entidades.posconnect.terminal.TerminalPOS;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

public class TablePOSConnectPedido extends AbstractTableModel implements ITableModel<PedidoPOSConnect> {

    /**
     * Rows in display order; sorting reorders this list in place, so a row index means a position
     * in it at the time of the call.
     */
    private List<PedidoPOSConnect> dados = new ArrayList<>();

    /**
     * Header texts; the array length sets the column count, and index 0 has an empty header
     * because it holds the selection checkbox.
     */
    private String[] columns = new String[]{
        "", "Status", "Terminal", "Id Pedido POS Connect", "Data Envio", "Cliente", "Nota", "Emissão", "Vlr. Nota", "Vlr. Receber", "Vlr. Recebido", "Observação"
    };

    public TablePOSConnectPedido() {
        this(new ArrayList(), null);
    }

    public TablePOSConnectPedido(TableModelListener listener) {
        this(new ArrayList(), listener);
    }

    /**
     * Copies the given rows into the model's own list, so later changes to the passed list do not
     * reach the table, then registers the listener.
     */
    public TablePOSConnectPedido(List<PedidoPOSConnect> dados, TableModelListener listener) {
        this.dados.addAll(dados);
        addTableModelListener(listener);
    }

    public TablePOSConnectPedido(List<PedidoPOSConnect> dados) {
        this(dados, null);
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
        // Column 0 reports Boolean so the table draws it as a checkbox; the rest report String,
        // and any index outside 0 to 11 throws.
        switch (columnIndex) {
            case 0:
                return Boolean.class;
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
            default:
                throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        final PedidoPOSConnect pedidoPOSConnect = dados.get(rowIndex);
        
        // Pattern 0.00 gives exactly two decimals with no grouping and the default locale's
        // separator; with the default half-even rounding, 1234.5 becomes 1234.50 and 2.345 becomes
        // 2.34.
        final DecimalFormat df = new DecimalFormat("0.00");
        
        switch (columnIndex) {
            case 0:
                return pedidoPOSConnect.isSelecionado();
            case 1:
                return pedidoPOSConnect.getStatusPedidoPOSConnect().getDescricaoDetalhada();
            case 2:
                TerminalPOS terminalPOS = pedidoPOSConnect.getTerminalPOS();
                
                final String numeroSerie = terminalPOS.getNumeroSerie();
                final String descricao = terminalPOS.getDescricao();
                
                // Shows the terminal as serial, a dash, then description only when both are
                // present; if either is null the cell is blank.
                return (numeroSerie != null && descricao != null) ? String.format("%s - %s", numeroSerie, descricao) : "";
            case 3:
                return pedidoPOSConnect.getIdPedidoPOSConnect();
            case 4:
                final Date dtEnvioPedido = pedidoPOSConnect.getDtEnvioPedido();
                
                return (dtEnvioPedido != null ? Utils.formatoDataHora.format(dtEnvioPedido) : "");
            case 5:
                return pedidoPOSConnect.getNomeCliente();
            case 6:
                final int numeroNota = pedidoPOSConnect.getNumeroNota();
                
                // A note number of zero is shown as a blank cell instead of 0.
                return (numeroNota != 0 ? numeroNota : "");
            case 7:
                final Date dtEmissaoNota = pedidoPOSConnect.getDtEmissaoNota();
                
                return (dtEmissaoNota != null ? Utils.formatoDataHora.format(dtEmissaoNota) : "");
            case 8:
                return (pedidoPOSConnect.getValorNota() != null ? df.format(pedidoPOSConnect.getValorNota()) : "");
            case 9:
                return (pedidoPOSConnect.getValorReceber() != null ? df.format(pedidoPOSConnect.getValorReceber()) : "");
            case 10:
                return (pedidoPOSConnect.getValorRecebido() != null ? df.format(pedidoPOSConnect.getValorRecebido()) : "");
            case 11:
                return pedidoPOSConnect.getObservacao();
            default:
                throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Only the checkbox column is written, and only for a row index below the current size;
        // values for other columns are dropped without an event.
        if (columnIndex == 0 && !dados.isEmpty() && rowIndex < dados.size()) {
            // The cast expects a Boolean, which the table supplies because column 0 reports
            // Boolean.class.
            dados.get(rowIndex).setSelecionado((Boolean) aValue);
            
            fireTableCellUpdated(rowIndex, columnIndex);
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // AbstractTableModel reports every cell as not editable, so this makes column 0 the only
        // editable one.
        return columnIndex == 0 ? true : super.isCellEditable(rowIndex, columnIndex);
    }

    /**
     * Sorts rows by send date, newest first when inverso is true and oldest first otherwise; every
     * row needs a non-null send date because the comparator calls compareTo on it directly.
     */
    public void orderDtEnvioPedido(boolean inverso) {
        if (inverso) {
            Collections.sort(dados, new Comparator<PedidoPOSConnect>() {
                @Override
                public int compare(PedidoPOSConnect t1, PedidoPOSConnect t2) {
                    return t2.getDtEnvioPedido().compareTo(t1.getDtEnvioPedido());
                }
            });
        } else {
            Collections.sort(dados, new Comparator<PedidoPOSConnect>() {
                @Override
                public int compare(PedidoPOSConnect t1, PedidoPOSConnect t2) {
                    return t1.getDtEnvioPedido().compareTo(t2.getDtEnvioPedido());
                }
            });
        }

        // A full data-changed event is needed because sorting can move every row.
        fireTableDataChanged();
    }

    @Override
    public void add(PedidoPOSConnect object) {
        dados.add(object);

        // The new row is the last one, so its index is the size minus one; with 4 rows before the
        // add, the event covers row 4 only.
        int row = getRowCount() - 1;
        fireTableRowsInserted(row, row);
    }

    @Override
    public void addList(List<PedidoPOSConnect> list) {
        // Keeps the old size so the event covers just the appended range: with 3 rows and 2 added,
        // rows 3 to 4 are reported, and an empty list fires nothing.
        int last = getRowCount();
        dados.addAll(list);

        if (getRowCount() > last) {
            fireTableRowsInserted(last, getRowCount() - 1);
        }
    }

    @Override
    public void update(PedidoPOSConnect object) {
        // Finds the row by equals and puts the given instance in place of the first equal one; an
        // object not in the list is ignored.
        if (dados.contains(object)) {
            final int row = dados.indexOf(object);
            dados.set(row, object);
            fireTableRowsUpdated(row, row);
        }
    }

    @Override
    public void remove(int i) {
        dados.remove(i);
        fireTableRowsDeleted(i, i);
    }

    @Override
    public void remove(PedidoPOSConnect object) {
        // Removes the first equal element and fires a whole-table change, since the removed row's
        // index is not kept here; the event fires even when nothing matched.
        dados.remove(object);
        fireTableDataChanged();
    }

    @Override
    public boolean isExists(PedidoPOSConnect object) {
        return dados.contains(object);
    }

    @Override
    public PedidoPOSConnect get(int i) {
        PedidoPOSConnect pedidoPOSConnect = null;
        // A bad index is caught, reported through UtilMessage, and turned into a null return
        // instead of an exception.
        try {

            pedidoPOSConnect = dados.get(i);
        } catch (Exception e) {
            UtilMessage.owner().ShowMessage(e);
        }

        return pedidoPOSConnect;
    }

    @Override
    public PedidoPOSConnect get(PedidoPOSConnect object) {
        if (dados.contains(object)) {
            return get(dados.indexOf(object));
        }
        return null;
    }

    @Override
    public List<PedidoPOSConnect> getAll() {
        // Returns the backing list itself, so callers that change it must fire the table events
        // themselves.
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
     * Sorts by order id with the id's own compareTo, descending when reverse is true; every id
     * must be non-null.
     */
    public void orderId(boolean reverse) {
        if (reverse) {
            Collections.sort(dados, new Comparator<PedidoPOSConnect>() {
                @Override
                public int compare(PedidoPOSConnect t1, PedidoPOSConnect t2) {
                    return t2.getIdPedidoPOSConnect().compareTo(t1.getIdPedidoPOSConnect());
                }
            });
        } else {
            Collections.sort(dados, new Comparator<PedidoPOSConnect>() {
                @Override
                public int compare(PedidoPOSConnect t1, PedidoPOSConnect t2) {
                    return t1.getIdPedidoPOSConnect().compareTo(t2.getIdPedidoPOSConnect());
                }
            });
        }

        fireTableDataChanged();
    }

    @Override
    public void orderName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int indexOf(PedidoPOSConnect object) {
        return dados.indexOf(object);
    }

    /**
     * Adds each row's receivable amount, skipping null ones; an empty table gives zero.
     */
    public BigDecimal getSomatorioValorReceber() {
        BigDecimal valorReceber = BigDecimal.ZERO;

        for (PedidoPOSConnect pedidoPOSConnect : dados) {
            if (pedidoPOSConnect.getValorReceber() != null) {
                valorReceber = valorReceber.add(pedidoPOSConnect.getValorReceber());
            }
        }

        return valorReceber;
    }

    /**
     * Same rule as the receivable total: null amounts are skipped and the result is zero when
     * nothing is added.
     */
    public BigDecimal getSomatorioValorRecebido() {
        BigDecimal valorRecebido = BigDecimal.ZERO;

        for (PedidoPOSConnect pedidoPOSConnect : dados) {
            if (pedidoPOSConnect.getValorRecebido() != null) {
                valorRecebido = valorRecebido.add(pedidoPOSConnect.getValorRecebido());
            }
        }

        return valorRecebido;
    }

    /**
     * Counts rows whose checkbox is ticked.
     */
    public Integer getQtdPedidosSelecionados() {
        Integer total = 0;

        for (PedidoPOSConnect pedidoPOSConnect : dados) {
            if (pedidoPOSConnect.isSelecionado()) {
                total++;
            }
        }

        return total;
    }

    /**
     * Returns the first ticked row in the current row order, or null when none is ticked; later
     * ticked rows are ignored.
     */
    public PedidoPOSConnect obterPedidoPOSConnectSelecionado() {
        PedidoPOSConnect pedidoPOSConnectSelecionado = null;

        for (PedidoPOSConnect pedidoPOSConnect : dados) {
            if (pedidoPOSConnect.isSelecionado()) {
                pedidoPOSConnectSelecionado = pedidoPOSConnect;
                break;
            }
        }

        return pedidoPOSConnectSelecionado;
    }

    public List<PedidoPOSConnect> obterListaPedidoPOSConnectSelecionado() {
        List<PedidoPOSConnect> listaPedidoPOSConnectSelecionado = new ArrayList<>();

        for (PedidoPOSConnect pedidoPOSConnect : dados) {
            if (pedidoPOSConnect.isSelecionado()) {
                listaPedidoPOSConnectSelecionado.add(pedidoPOSConnect);
            }
        }

        return listaPedidoPOSConnectSelecionado;
    }

    /**
     * Collects the order codes of ticked rows, leaving out ticked rows whose code is null, so the
     * result can be shorter than the selection count.
     */
    public List<Integer> obterListaCdOrcSelecionado() {
        List<Integer> listaCdOrc = new ArrayList<>();

        for (PedidoPOSConnect pedidoPOSConnect : dados) {
            if (pedidoPOSConnect.isSelecionado() && pedidoPOSConnect.getTeleOrcCdOrc() != null) {
                listaCdOrc.add(pedidoPOSConnect.getTeleOrcCdOrc());
            }
        }

        return listaCdOrc;
    }
}
