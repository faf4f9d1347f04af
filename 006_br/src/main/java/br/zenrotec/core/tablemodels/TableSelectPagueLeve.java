/*
 * A Swing table model that lists buy-X-get-Y discount entries with six columns: table code, table
 * description, discount type description, and three quantities. There is no setValueAt override,
 * so AbstractTableModel's defaults apply and cells are not editable. Adds, removes and updates
 * change the backing list first and then fire the matching table event, so a bound JTable repaints
 * the right rows. Object-based lookups use the entry's equals through List.contains, indexOf and
 * remove. Sorting by name orders the list in place by the table description and fires a full
 * refresh.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.entidades.ProdutoDescLevePague;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableSelectPagueLeve extends AbstractTableModel implements ITableModel<ProdutoDescLevePague> {

    /**
     * Backing list of rows; each row number given to a table event is the position in this list.
     */
    protected List<ProdutoDescLevePague> dados;
    protected String[] columns = new String[]{
        "COD TABELA DESC", "DESC TABELA DESC", "DESC TIPO DESC", "QTDE PAGUE", "QTDE LEVE", "QTDE ACIMA"
    };

    /**
     * Copies the elements into a new ArrayList, so the caller's list object is not shared with the
     * model.
     */
    public TableSelectPagueLeve(List<ProdutoDescLevePague> pDados) {
        this();
        dados.addAll(pDados);
    }

    public TableSelectPagueLeve() {
        this.dados = new ArrayList<>();
    }

    /**
     * Columns 0 and 3 to 5 report Integer, so a JTable treats the code and the three quantities as
     * numbers; columns 1 and 2 are text.
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return Integer.class;
            case 1:
            case 2:
                return String.class;
            case 3:
            case 4:
            case 5:
                return Integer.class;
            default:
                throw new IndexOutOfBoundsException("getColumnClass"
                        + " - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }

    /**
     * Each column maps straight to one getter of the entry; an index outside 0 to 5 throws with
     * the same message prefix used by getColumnClass.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        ProdutoDescLevePague produtoLeve = dados.get(rowIndex);
        switch (columnIndex) {
            case 0:
                return produtoLeve.getTabelaDescQtde();
            case 1:
                return produtoLeve.getDescTabelaDescQtde();
            case 2:
                return produtoLeve.getDescTipoDesconto();
            case 3:
                return produtoLeve.getQtdePague();
            case 4:
                return produtoLeve.getQtdeLeve();
            case 5:
                return produtoLeve.getQtdeAcima();
            default:
                throw new IndexOutOfBoundsException("getColumnClass"
                        + " - A coluna com o indice:" + columnIndex + " nao existe!");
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
    public String getColumnName(int indice) {
        return columns[indice];
    }

    @Override
    public void add(ProdutoDescLevePague p) {
        dados.add(p);
        int lastRow = getRowCount() - 1;
        fireTableRowsInserted(lastRow, lastRow);
    }

    @Override
    public void addList(List<ProdutoDescLevePague> p) {
        // The inserted range is from the old row count to the new last index; 4 rows plus 3 new
        // ones fires rows 4 to 6.
        int iniIndice = getRowCount();
        dados.addAll(p);
        fireTableRowsInserted(iniIndice, getRowCount() - 1);
    }

    /**
     * Replaces the equal element at its position and refreshes only that row; an entry that is not
     * found leaves the table unchanged.
     */
    @Override
    public void update(ProdutoDescLevePague p) {
        if (dados.contains(p)) {
            int indice = dados.indexOf(p);
            dados.set(indice, p);
            fireTableRowsUpdated(indice, indice);
        }
    }

    @Override
    public void remove(int indice) {
        dados.remove(indice);
        fireTableRowsDeleted(indice, indice);
    }

    /**
     * Without a known index the whole table is refreshed, even when no element was removed.
     */
    @Override
    public void remove(ProdutoDescLevePague p) {
        dados.remove(p);
        fireTableDataChanged();
    }

    @Override
    public boolean isExists(ProdutoDescLevePague p) {
        return dados.contains(p);
    }

    /**
     * Returns null instead of throwing when the index is out of range, because the list exception
     * is swallowed.
     */
    @Override
    public ProdutoDescLevePague get(int indice) {
        ProdutoDescLevePague p = null;
        try {
            p = dados.get(indice);
        } catch (Exception ex) {
        }
        return p;
    }

    @Override
    public ProdutoDescLevePague get(ProdutoDescLevePague pLPP) {
        if (dados.contains(pLPP)) {
            return get(dados.indexOf(pLPP));
        } else {
            return null;
        }
    }

    /**
     * Returns the live list, so changes made through it fire no table events.
     */
    @Override
    public List<ProdutoDescLevePague> getAll() {
        return dados;
    }

    @Override
    public void clear() {
        this.dados.clear();
        this.fireTableDataChanged();
    }

    @Override
    public boolean isEmpty() {
        return this.dados.isEmpty();
    }

    @Override
    public void orderId() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * Sorts by the table description, ignoring case; the sort is stable, so descriptions that
     * differ only in case keep their order.
     */
    @Override
    public void orderName() {
        Collections.sort(dados, new Comparator<ProdutoDescLevePague>() {
            @Override
            public int compare(ProdutoDescLevePague c1, ProdutoDescLevePague c2) {
                return c1.getDescTabelaDescQtde().compareToIgnoreCase(c2.getDescTabelaDescQtde());
            }
        });
        fireTableDataChanged();
    }

    @Override
    public int indexOf(ProdutoDescLevePague p) {
        return this.dados.indexOf(p);
    }
}
