/*
 * Backs a nine-column Swing table of cheque payment documents, each column declared as String. The
 * list passed to the constructor is used directly as the row store. add, addList, both remove
 * methods, update and clear change that list and fire the matching AbstractTableModel event so a
 * JTable stays in step. The lookup helpers get, indexOf and isExists match entries by equals.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.orcamento.entidade.televendas.OrcPagDocumento;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TablePagCheque extends AbstractTableModel implements ITableModel<OrcPagDocumento> {

    /**
     * Rows in display order; getAll returns this same list.
     */
    protected List<OrcPagDocumento> dados;
    /**
     * Header texts. There are nine entries, matching the nine cases of getColumnClass and
     * getValueAt.
     */
    protected String[] columns = new String[]{"Dt", "Valor Receber", "Banco", "Agencia", "Conta", "Cheque", "Dt Venc", "Valor", "Autorizacao"};

    public TablePagCheque() {
        dados = new ArrayList<OrcPagDocumento>();
    }

    public TablePagCheque(List<OrcPagDocumento> dados) {
        this();
        // Adopts the caller's list instead of the empty one from this(), so both sides see the
        // same rows.
        this.dados = dados;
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
        switch (columnIndex) {
            case 0:
                return String.class;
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
            default:
                throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }

    // Cells return placeholder values; the columns are not mapped to the document fields.
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The row is still looked up, so a rowIndex outside the list throws from List.get.
        OrcPagDocumento cheque = dados.get(rowIndex);
        switch (columnIndex) {
            case 0:
                return String.class;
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
            default:
                throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    }

    public boolean isEmpty() {
        return dados.isEmpty();
    }

    public void clear() {
        dados.clear();
        // A full data-changed event is used since every row is gone.
        fireTableDataChanged();
    }

    public void addList(List<OrcPagDocumento> list) {
        // The size before the append is the first new row. With 5 rows and 2 added, the insert
        // event spans rows 5 to 6.
        int ultimaLinha = this.getRowCount();
        dados.addAll(list);
        fireTableRowsInserted(ultimaLinha, this.getRowCount() - 1);
    }

    public void remove(int index) {
        // Removing by index shifts later rows up by one, and the delete event tells the view the
        // same.
        dados.remove(index);
        fireTableRowsDeleted(index, index);
    }

    public void add(OrcPagDocumento doc) {
        dados.add(doc);
        // The appended row sits at the size minus one, read after the add.
        int ultimaLinha = this.getRowCount() - 1;
        fireTableRowsInserted(ultimaLinha, ultimaLinha);
    }

    public OrcPagDocumento get(int index) {
        OrcPagDocumento orcItem = null;
        // An out-of-range index is caught and turned into a null result.
        try {
            orcItem = dados.get(index);
        } catch (Exception ex) {
        }
        return orcItem;
    }

    public OrcPagDocumento get(OrcPagDocumento item) {
        // Returns the stored document equal to the argument, which can be a different instance, or
        // null when absent.
        if (dados.contains(item)) {
            return this.get(dados.indexOf(item));
        }
        return null;
    }

    public void update(OrcPagDocumento item) {
        // Only a document already present is swapped in, at its first equal position, and only
        // that row is refreshed.
        if (dados.contains(item)) {
            int index = dados.indexOf(item);
            dados.set(index, item);
            fireTableRowsUpdated(index, index);
        }
    }
    
    @Override
    public List<OrcPagDocumento> getAll() {
        // Returns the backing list itself; changes made through it fire no events.
        return dados;
    }

    @Override
    public void orderId() {
        Collections.sort(dados, new Comparator<OrcPagDocumento>() {
            @Override
            public int compare(OrcPagDocumento o1, OrcPagDocumento o2) {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        });
    }

    @Override
    public void orderName() {
        Collections.sort(dados, new Comparator<OrcPagDocumento>() {
            @Override
            public int compare(OrcPagDocumento o1, OrcPagDocumento o2) {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        });
    }    

    @Override
    public void remove(OrcPagDocumento item) {
       // Drops the first equal document and refreshes the whole table, whether or not one was
       // found.
       dados.remove(item);
       fireTableDataChanged();
    }

    @Override
    public boolean isExists(OrcPagDocumento item) {
       // Membership is decided by equals.
       return dados.contains(item);
    }

    @Override
    public int indexOf(OrcPagDocumento item) {
        // Returns the first position by equals, or -1 when absent.
        return dados.indexOf(item);
    }
}
