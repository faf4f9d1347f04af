/*
 * Shows rejected invoices as a two-column table of protocol and rejection reason, reusing the
 * TableGaldermaXml type but redeclaring its columns and dados fields. Because these fields hide
 * the parent's, every parent method is overridden here, so all reads and writes go to this class's
 * list. Construction runs the parent's no-argument constructor first, which sets up the parent's
 * own empty list. Only then are this class's fields initialised and its constructor body filling
 * dados and registering the listener. Mutators edit dados and fire the matching row events, and
 * sorting goes by idNota.
 */
package br.zenrotec.core.tablemodels.orcamentos;

import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.entidades.integracaosinsolution.PedidoDocumento;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelListener;

public class TableGaldermaNotaRejeitada extends TableGaldermaXml {
    
    /**
     * Hides TableGaldermaXml.columns; parent code that reads columns directly would still see the
     * parent's own two headers.
     */
    protected String[] columns = {"PROTOCOLO", "MOTIVO REJEIÇÃO"};
    /**
     * Hides the parent's dados; none of the methods here write to the parent's list.
     */
    protected List<PedidoDocumento> dados = new ArrayList<>();

    public TableGaldermaNotaRejeitada() {
        this(new ArrayList<PedidoDocumento>(), null);
    }
    
    public TableGaldermaNotaRejeitada(TableModelListener evento) {
        this(new ArrayList<PedidoDocumento>(), evento);
    }
    
    /**
     * Implicit super() has already run the parent's constructor chain; this body copies novoPdf
     * into the subclass list and registers evento.
     */
    public TableGaldermaNotaRejeitada(List<PedidoDocumento> novoPdf, TableModelListener evento) {
        this.dados.addAll(novoPdf);
        this.addTableModelListener(evento);
    }
    
    public TableGaldermaNotaRejeitada(List<PedidoDocumento> news) {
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
        // Column 0 is declared Integer and column 1 String, in the same order as the cases in
        // getValueAt.
        switch (coluna) {
            case 0:
                return Integer.class;
            case 1:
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
                return pedido.getProtocoloGalderma();
            case 1:
                return pedido.getMotivoRejeicao();
            default:
                throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }

    @Override
    public void setValueAt(int rowIndex, String aValue) {
    }

    @Override
    public void add(PedidoDocumento pnr) {
        dados.add(pnr);
        int ultimaLinha = this.getRowCount() -1;
        fireTableRowsInserted(ultimaLinha, ultimaLinha);
    }

    @Override
    public void addList(List<PedidoDocumento> lPnr) {
        // Size before addAll marks where the new rows start: 4 rows plus 2 reports rows 4 to 5.
        int tamanho = this.getRowCount();
        dados.addAll(lPnr);
        if (this.getRowCount() > 0)
            this.fireTableRowsInserted(tamanho, this.getRowCount()-1);
    }

    @Override
    public void update(PedidoDocumento pnr) {
        // Equality decides the match: the first equal element is swapped for pnr in place and only
        // its row refreshes; otherwise nothing happens.
        if (dados.contains(pnr)) {
            int index = dados.indexOf(pnr);
            dados.set(index, pnr);
            this.fireTableRowsUpdated(index, index);
        }
    }

    @Override
    public void remove(int row) {
        dados.remove(row);
        this.fireTableRowsDeleted(row, row);
    }

    @Override
    public void remove(PedidoDocumento pnr) {
        // No index is known for an object removal, so the entire table refreshes.
        dados.remove(pnr);
        this.fireTableDataChanged();
    }

    @Override
    public boolean isExists(PedidoDocumento pnr) {
        return dados.contains(pnr);
    }

    @Override
    public PedidoDocumento get(int row) {
        PedidoDocumento pnr = null;
        try {
            // Out-of-range rows are shown to the user via UtilMessage and yield null.
            pnr =  dados.get(row);
        } catch (Exception erro) {
            UtilMessage.owner().ShowMessage(erro);
        }
        return pnr;
    }
    
    @Override
    public PedidoDocumento get(PedidoDocumento pnr) {
        if (dados.contains(pnr)) {
            return get(dados.indexOf(pnr));
        } else
            return null;
    }

    @Override
    public List<PedidoDocumento> getAll() {
        // The live list is handed out, and direct edits to it fire no events.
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
     * Overrides the parent's public sort so it acts on this class's list: ascending by idNota
     * unless decrescente is true, then a full refresh since rows may move.
     */
    @Override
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
    public int indexOf(PedidoDocumento pnr) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
