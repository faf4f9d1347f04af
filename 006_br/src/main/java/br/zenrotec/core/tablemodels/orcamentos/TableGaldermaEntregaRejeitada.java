/*
 * Lists rejected deliveries as a three-column Swing table of order code, protocol and rejection
 * reason, one PedidoDocumento per row. All rows sit in dados. Each mutator edits that list and
 * then fires the AbstractTableModel event covering just the touched rows, or a full refresh when
 * the affected positions are unknown. getValueAt maps each column index to one getter of the row
 * object, and getColumnClass declares the matching type. Sorting uses the document's idNota, which
 * is not itself one of the shown columns.
 */
package br.zenrotec.core.tablemodels.orcamentos;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.entidades.integracaosinsolution.PedidoDocumento;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

public class TableGaldermaEntregaRejeitada extends AbstractTableModel implements ITableModel<PedidoDocumento>{
    
    protected String[] columns = {"CODIGO PEDIDO", "PROTOCOLO", "MOTIVO"};
    /**
     * Row n of the table is dados.get(n); the order of this list is the display order.
     */
    protected List<PedidoDocumento> dados = new ArrayList<>();

    
    public TableGaldermaEntregaRejeitada() {
        this(new ArrayList<PedidoDocumento>(), null);
    }
    
    public TableGaldermaEntregaRejeitada(TableModelListener evento) {
        this(new ArrayList<PedidoDocumento>(), evento);
    }
    
    /**
     * Copies the elements of novoPdf into dados, so the caller's list stays separate from the
     * table, then registers evento.
     */
    public TableGaldermaEntregaRejeitada(List<PedidoDocumento> novoPdf, TableModelListener evento) {
        this.dados.addAll(novoPdf);
        this.addTableModelListener(evento);
    }
    
    public TableGaldermaEntregaRejeitada(List<PedidoDocumento> news) {
        this(news, null);
    }

    @Override
    public int getRowCount() {
        return this.dados.size();
    }

    @Override
    public int getColumnCount() {
        return this.columns.length;
    }
        
    @Override
    public String getColumnName(int coluna) {
        return this.columns[coluna];
    }
    
    @Override
    public Class<?> getColumnClass(int coluna) {
        // Types must stay aligned with the cases in getValueAt; JTable uses them to choose how
        // each column is drawn and sorted.
        switch (coluna) {
            case 0:
                return Integer.class;
            case 1:
                return Integer.class;
            case 2:
                return String.class;
            default:
                throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + coluna + " nao existe!");
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        PedidoDocumento pedido = this.dados.get(rowIndex);
        switch (columnIndex) {
            case 0:
                return pedido.getCodPedido();
            case 1:
                return pedido.getProtocoloGalderma();
            case 2:
                return pedido.getMotivoRejeicao();
            default:
                throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }

    public void setValueAt(int rowIndex, String aValue) {
    }

    @Override
    public void add(PedidoDocumento pgw) {
        dados.add(pgw);
        int ultimaLinha = this.getRowCount() -1;
        fireTableRowsInserted(ultimaLinha, ultimaLinha);
    }

    @Override
    public void addList(List<PedidoDocumento> lPgw) {
        // Old size is read first so the insert event covers only the appended rows: 5 rows plus 3
        // new reports rows 5 to 7.
        int tamanho = this.getRowCount();
        dados.addAll(lPgw);
        if (this.getRowCount() > 0)
            this.fireTableRowsInserted(tamanho, this.getRowCount()-1);
    }

    @Override
    public void update(PedidoDocumento pgw) {
        // Match is by equals: the first equal element is replaced by pgw at the same index and
        // only that row is repainted; absent documents change nothing.
        if (dados.contains(pgw)) {
            int index = dados.indexOf(pgw);
            dados.set(index, pgw);
            this.fireTableRowsUpdated(index, index);
        }
    }

    @Override
    public void remove(int row) {
        dados.remove(row);
        this.fireTableRowsDeleted(row, row);
    }

    @Override
    public void remove(PedidoDocumento pgw) {
        // Removal by object gives no index to report, so the whole table is refreshed.
        dados.remove(pgw);
        this.fireTableDataChanged();
    }

    @Override
    public boolean isExists(PedidoDocumento pgw) {
        return dados.contains(pgw);
    }

    @Override
    public PedidoDocumento get(int row) {
        PedidoDocumento pgw = null;
        try {
            // A bad index is shown to the user through UtilMessage, and null is returned to the
            // caller.
            pgw =  dados.get(row);
        } catch (Exception erro) {
            UtilMessage.owner().ShowMessage(erro);
        }
        return pgw;
    }
    
    @Override
    public PedidoDocumento get(PedidoDocumento pgw) {
        // Returns the stored element equal to pgw, or null if no element is equal.
        if (dados.contains(pgw)) {
            return get(dados.indexOf(pgw));
        } else
            return null;
    }

    @Override
    public List<PedidoDocumento> getAll() {
        // The live list is returned, so edits made through it skip the change events fired above.
        return dados;
    }

    @Override
    public void clear() {
        dados.clear();
        this.fireTableDataChanged();
    }

    @Override
    public boolean isEmpty() {
        return dados.isEmpty();
    }

    @Override
    public void orderId() {
        this.orderId(false);
    }

    @Override
    public void orderName() {
    }    
    
    /**
     * Sorts by idNota as int, descending when decrescente is true and ascending otherwise; a full
     * refresh follows because any row can change position.
     */
    public void orderId(boolean decrescente) {
        if (decrescente) {
            Collections.sort(dados, new Comparator<PedidoDocumento>() {
                @Override
                public int compare(PedidoDocumento p1, PedidoDocumento p2) {
                    return p2.getIdNota().intValue() - p1.getIdNota().intValue();
                }
            });
        } else {
            Collections.sort(dados, new Comparator<PedidoDocumento>() {
                @Override
                public int compare(PedidoDocumento p1, PedidoDocumento p2) {
                    return p1.getIdNota().intValue() - p2.getIdNota().intValue();
                }
            });
        }
        this.fireTableDataChanged();
    }

    @Override
    public int indexOf(PedidoDocumento pgw) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
}
