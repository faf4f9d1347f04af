/*
 * Lists the XML documents of an order as a two-column Swing table of access key and XML file
 * title, one PedidoDocumento per row. Rows are held in dados. Each mutator changes that list and
 * then fires the AbstractTableModel event for just the affected rows, or a full refresh when
 * positions are unknown. getValueAt maps column indexes to getters, and getColumnClass declares
 * both columns as String. TableGaldermaNotaRejeitada extends it and overrides each method against
 * its own fields.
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

public class TableGaldermaXml extends AbstractTableModel implements ITableModel<PedidoDocumento>{
    /**
     * Header labels; getColumnCount uses their length, so any new column needs cases in
     * getColumnClass and getValueAt too.
     */
    protected String[] columns = {"Nº CHAVE", "ARQUIVO XML"};
    /**
     * Row n is dados.get(n), so sorts and removals renumber the displayed rows.
     */
    protected List<PedidoDocumento> dados = new ArrayList<>();
    
    
    public TableGaldermaXml() {
        this(new ArrayList<PedidoDocumento>(), null);
    }
    
    public TableGaldermaXml(TableModelListener evento) {
        this(new ArrayList<PedidoDocumento>(), evento);
    }
    
    /**
     * Copies the elements of novoPdf, keeping the table's list apart from the caller's, then adds
     * evento as a listener.
     */
    public TableGaldermaXml(List<PedidoDocumento> novoPdf, TableModelListener evento) {
        this.dados.addAll(novoPdf);
        this.addTableModelListener(evento);
    }
    
    public TableGaldermaXml(List<PedidoDocumento> news) {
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
        // Both columns are text; JTable chooses renderer and sort rules from these types.
        switch (coluna) {
            case 0:
                return String.class;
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
                return pedido.getChaveNota();
            case 1:
                return pedido.getTituloXml();
            default:
                throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }

    public void setValueAt(int rowIndex, String aValue) {
    }

    @Override
    public void add(PedidoDocumento pdf) {
        dados.add(pdf);
        // Added rows always go last, so with 2 existing rows the new one is reported as row 2.
        int ultimaLinha = this.getRowCount() -1;
        fireTableRowsInserted(ultimaLinha, ultimaLinha);
    }

    @Override
    public void addList(List<PedidoDocumento> lPdf) {
        // Reading the size before addAll keeps the event to the new rows: 2 rows plus 3 reports
        // rows 2 to 4.
        int tamanho = this.getRowCount();
        dados.addAll(lPdf);
        if (this.getRowCount() > 0)
            this.fireTableRowsInserted(tamanho, this.getRowCount()-1);
    }

    @Override
    public void update(PedidoDocumento pdf) {
        // Found by equals, the first equal element is replaced by pdf at the same index and only
        // that row is refreshed; a document not in the list is ignored.
        if (dados.contains(pdf)) {
            int index = dados.indexOf(pdf);
            dados.set(index, pdf);
            this.fireTableRowsUpdated(index, index);
        }
    }

    @Override
    public void remove(int row) {
        // Later rows shift up by one, which the delete event passes on to the view.
        dados.remove(row);
        this.fireTableRowsDeleted(row, row);
    }

    @Override
    public void remove(PedidoDocumento pdf) {
        // Object removal gives no index here, so the whole table is refreshed.
        dados.remove(pdf);
        this.fireTableDataChanged();
    }

    @Override
    public boolean isExists(PedidoDocumento pdf) {
        return dados.contains(pdf);
    }

    @Override
    public PedidoDocumento get(int row) {
        PedidoDocumento pdf = null;
        try {
            // A failing lookup is reported to the user through UtilMessage, and null is returned.
            pdf =  dados.get(row);
        } catch (Exception erro) {
            UtilMessage.owner().ShowMessage(erro);
        }
        return pdf;
    }
    
    @Override
    public PedidoDocumento get(PedidoDocumento pdf) {
        if (dados.contains(pdf)) {
            return get(dados.indexOf(pdf));
        } else
            return null;
    }

    @Override
    public List<PedidoDocumento> getAll() {
        // Returns the live list; edits made through it fire no table events.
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
     * Orders rows by idNota as int, descending when decrescente is true, then refreshes the table
     * since any row may have moved.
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
    public int indexOf(PedidoDocumento pdf) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
