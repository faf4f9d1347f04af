/*
 * Presents the product lines of an order as a five-column Swing table: EAN, description, quantity,
 * unit value and total. Rows live in the dados list. Every mutating method changes that list first
 * and then fires the matching AbstractTableModel event, so attached JTables repaint the right
 * rows. getValueAt reads straight from the list element and rounds both money columns to two
 * decimals, while getColumnClass tells the table which type each column holds. The constructors
 * copy the given list's elements into dados rather than keeping the caller's list.
 */
package br.zenrotec.core.tablemodels.orcamentos;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.entidades.integracaosinsolution.PedidoProduto;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

public class TableGaldermaDetalhe extends AbstractTableModel implements ITableModel<PedidoProduto>{
    
    /**
     * Backing rows in display order; row n is dados.get(n), so any sort or removal renumbers the
     * rows that follow.
     */
    protected List<PedidoProduto> dados = new ArrayList<>();
    /**
     * Header labels; their count drives getColumnCount, so a new column also needs matching cases
     * in getColumnClass and getValueAt.
     */
    protected String[] columns = {"Ean do Produto", "Produto", "Quantidade", "Valor Unitário", "Valor total"};

    public TableGaldermaDetalhe() {
        this(new ArrayList<PedidoProduto>(), null);
    }
    
    public TableGaldermaDetalhe(TableModelListener evento) {
        this(new ArrayList<PedidoProduto>(), evento);
    }
    
    /**
     * Target constructor for the others: copies the elements of produtos, so later changes to the
     * caller's list don't reach the table, then registers evento.
     */
    public TableGaldermaDetalhe (List <PedidoProduto> produtos, TableModelListener evento) {
        this.dados.addAll(produtos);
        this.addTableModelListener(evento);
    }
    
    public TableGaldermaDetalhe(List<PedidoProduto> produtos) {
        this(produtos, null);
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
    public String getColumnName(int coluna) {
        return columns[coluna];
    }
    
    @Override
    public Class<?> getColumnClass(int column) {
            // Column types must agree with what getValueAt returns for the same index, since
            // JTable picks renderers and comparators from them.
            switch (column) {
                case 0:
                    return String.class;
                case 1:
                    return String.class;
                case 2:
                    return Integer.class;
                case 3:
                    return BigDecimal.class;
                case 4:
                    return BigDecimal.class;
                default:
                 throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + column + " nao existe!"); 
            }
        }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
            PedidoProduto produtoPedido = this.dados.get(rowIndex);

            switch (columnIndex) {
                case 0:
                    return produtoPedido.getEanProduto();
                case 1:
                    return produtoPedido.getDescProduto();
                case 2:
                    return produtoPedido.getQtdeProduto();
                case 3:
                    // HALF_EVEN rounds ties to the even digit, so 10.125 becomes 10.12 and 10.135
                    // becomes 10.14; setScale returns a new BigDecimal, so the stored product
                    // keeps its own scale.
                    return produtoPedido.getVlrProduto().setScale(2, RoundingMode.HALF_EVEN);
                case 4:
                    return produtoPedido.getVlrTotal().setScale(2, RoundingMode.HALF_EVEN);
                default:
                    throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
            }
    }
    
    public void setValueAt(int rowIndex, String aValue) {
    }

    @Override
    public void add(PedidoProduto ppedido) {
        dados.add(ppedido);
        // The new element always goes at the end, so after adding to 3 rows the event covers row 3
        // only.
        int ultimaLinha = this.getRowCount() -1;
        fireTableRowsInserted(ultimaLinha, ultimaLinha);
    }

    @Override
    public void addList(List<PedidoProduto> lPdw) {
        // Size is taken before addAll so the event spans only the new rows: with 3 rows and 2
        // added it reports rows 3 to 4.
        int tamanho = this.getRowCount();
        dados.addAll(lPdw);
        if (this.getRowCount() > 0)
            this.fireTableRowsInserted(tamanho, this.getRowCount()-1);
    }

    @Override
    public void update(PedidoProduto ppedido) {
        // Lookup uses equals, so an object equal to a stored one replaces the first match at its
        // position, for example index 2, and only that row is refreshed; unknown objects are
        // ignored.
        if (dados.contains(ppedido)) {
            int index = dados.indexOf(ppedido);
            dados.set(index, ppedido);
            this.fireTableRowsUpdated(index, index);
        }
    }

    @Override
    public void remove(int row) {
        // List removal shifts later rows up by one, which fireTableRowsDeleted passes on to the
        // view.
        dados.remove(row);
        this.fireTableRowsDeleted(row, row);
    }

    @Override
    public void remove(PedidoProduto Ppedido) {
        // The removed position is not tracked here, so the whole table is refreshed instead of one
        // row.
        dados.remove(Ppedido);
        this.fireTableDataChanged();
    }

    @Override
    public boolean isExists(PedidoProduto ppedido) {
        return dados.contains(ppedido);
    }

    @Override
    public PedidoProduto get(int row) {
        PedidoProduto ppedido = null;
        try {
            // An out-of-range row is reported to the user via UtilMessage, and null is returned
            // instead of the exception reaching the caller.
            ppedido =  dados.get(row);
        } catch (Exception erro) {
            UtilMessage.owner().ShowMessage(erro);
        }
        return ppedido;
    }
    
    @Override
    public PedidoProduto get(PedidoProduto Ppedido) {
        // Returns the stored element equal to the argument, which may be a different instance from
        // the one passed in, or null when none matches.
        if (dados.contains(Ppedido)) {
            return get(dados.indexOf(Ppedido));
        } else
            return null;
    }

    @Override
    public List<PedidoProduto> getAll() {
        // Returns the live backing list; changing it directly fires no table events, so the view
        // is not told.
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
    public void orderName()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    @Override
    public int indexOf(PedidoProduto pa)
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void orderId() {
        this.orderId(false);
    }
    
    /**
     * Sorts rows by the intValue of each product code, descending when decrescente is true, then
     * refreshes the whole table because every row may have moved.
     */
    public void orderId(boolean decrescente) {
        if (decrescente) {
            Collections.sort(dados, new Comparator<PedidoProduto>() {
                @Override
                public int compare(PedidoProduto p1, PedidoProduto p2) {
                    return p2.getCodProduto().intValue() - p1.getCodProduto().intValue();
                }
            });
        } else {
            Collections.sort(dados, new Comparator<PedidoProduto>() {
                @Override
                public int compare(PedidoProduto p1, PedidoProduto p2) {
                    return p1.getCodProduto().intValue() - p2.getCodProduto().intValue();
                }
            });
        }
        this.fireTableDataChanged();
    }
    
}
