/*
 * Abstract Swing table model for product-separation rows, with a checkbox column in front of code,
 * product description and manufacturer. The selection flag is the only value the table writes
 * back: column 0 is editable, and setValueAt stores the Boolean on the row object. Mutators update
 * the internal list and then fire the matching event. The three sort methods reorder the list in
 * place and repaint everything, and orderId and orderName reuse the code and description sorts.
 */
package br.zenrotec.core.tablemodels.orcamentos;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.orcamento.entidade.televendas.ConsultaSeparacaoProduto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

public abstract class TableConsultaSeparacaoProdutoWithCheck extends AbstractTableModel implements ITableModel<ConsultaSeparacaoProduto> {

    /**
     * Backing list, created fresh in the main constructor, so a row index equals a list index.
     */
    protected List<ConsultaSeparacaoProduto> dados;
    /**
     * The empty first header belongs to the selection column. The order must match the switch
     * cases below.
     */
    protected String columns[] = {"", "Código", "Produto", "Fabricante"};

    public TableConsultaSeparacaoProdutoWithCheck(List<ConsultaSeparacaoProduto> dados, TableModelListener listener) {
        this.dados = new ArrayList<>();
        // Copies the caller's elements, so later changes to the caller's list do not reach the
        // table.
        this.dados.addAll(dados);
        this.addTableModelListener(listener);
    }

    public TableConsultaSeparacaoProdutoWithCheck(List<ConsultaSeparacaoProduto> dados) {
        this(dados, null);
    }

    public TableConsultaSeparacaoProdutoWithCheck() {
        this(new ArrayList<>(), null);
    }

    public TableConsultaSeparacaoProdutoWithCheck(TableModelListener listener) {
        this(new ArrayList<>(), listener);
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
    public String getColumnName(int column) {
        return this.columns[column];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        switch (column) {

            /* Seleção */
            case 0:
                // Boolean makes JTable's default renderer and editor draw this column as a
                // checkbox.
                return Boolean.class;

            case 1:
                return Integer.class;

            /* Descrição Produto */
            case 2:
                return String.class;

            /* Fabricante */
            case 3:
                return String.class;

        }
        throw new IndexOutOfBoundsException("getColumnClass - " + "A coluna com o indice:" + column + " nao existe!");
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        ConsultaSeparacaoProduto consultaSeparacaoProduto = this.dados.get(rowIndex);

        switch (columnIndex) {

            case 0:
                return consultaSeparacaoProduto.isSelecionado();

            /* Código * */
            case 1:
                return consultaSeparacaoProduto.getCodigo();

            /* Produto * */
            case 2:
                return consultaSeparacaoProduto.getDescricaoProduto();

            /* Fabricante * */
            case 3:
                return consultaSeparacaoProduto.getNomeFabricante();
        }

        throw new IndexOutOfBoundsException("getValueAt - " + "A coluna com o indice:" + columnIndex + " nao existe!");
    }

    @Override
    public void setValueAt(Object o, int i, int i1) {
        // Only column 0 is written; writes to any other column are ignored and fire no event. The
        // value must be a Boolean, or the cast throws ClassCastException.
        if (i1 == 0) {
            this.dados.get(i).setSelecionado((Boolean) o);
            fireTableCellUpdated(i, i1);
        }
    }

    @Override
    public boolean isCellEditable(int i, int i1) {
        if (i1 == 0) {
            return true;
        }

        // Falls back to AbstractTableModel, which treats every other column as read-only.
        return super.isCellEditable(i, i1);
    }
    
        /**
         * Sorts by code in ascending order using compareTo. A row with a null code makes compareTo
         * throw NullPointerException.
         */
        public void orderConsultaSeparacaoProdutoCodigo() {
        Collections.sort(dados, new Comparator<ConsultaSeparacaoProduto>() {
            @Override
            public int compare(ConsultaSeparacaoProduto o1, ConsultaSeparacaoProduto o2) {
                return o1.getCodigo().compareTo(o2.getCodigo());
            }
        });
        fireTableDataChanged();
    }

    /**
     * Sorts by manufacturer name with compareTo, so every row needs a non-null manufacturer name.
     */
    public void orderConsultaSeparacaoProdutoFabricante() {
        Collections.sort(dados, new Comparator<ConsultaSeparacaoProduto>() {
            @Override
            public int compare(ConsultaSeparacaoProduto o1, ConsultaSeparacaoProduto o2) {
                return o1.getNomeFabricante().compareTo(o2.getNomeFabricante());
            }
        });
        fireTableDataChanged();
    }

    /**
     * Sorts by product description and, like the manufacturer sort, needs a non-null value on
     * every row.
     */
    public void orderConsultaSeparacaoProduto() {
        Collections.sort(dados, new Comparator<ConsultaSeparacaoProduto>() {
            @Override
            public int compare(ConsultaSeparacaoProduto o1, ConsultaSeparacaoProduto o2) {
                return o1.getDescricaoProduto().compareTo(o2.getDescricaoProduto());
            }
        });
        fireTableDataChanged();
    }

    
    @Override
    public void add(ConsultaSeparacaoProduto connect) {
        dados.add(connect);
        // Computed after the add, so it points at the appended row.
        int index = getRowCount() - 1;
        fireTableRowsInserted(index, index);
    }

    @Override
    public void addList(List<ConsultaSeparacaoProduto> list) {
        // Row count before the append, which is the first new row index: 5 rows plus 3 items fires
        // rows 5 to 7.
        int last = this.getRowCount();
        this.dados.addAll(list);
        if (this.getRowCount() > 0) {
            fireTableRowsInserted(last, this.getRowCount() - 1);
        }
    }

    @Override
    public void update(ConsultaSeparacaoProduto connect) {
        if (dados.contains(connect)) {
            // Replaces the first element equal to the argument and keeps its position.
            int index = dados.indexOf(connect);
            dados.set(index, connect);
            fireTableRowsUpdated(index, index);
        }
    }

    @Override
    public void remove(int i) {
        // An invalid index throws from the list before any event fires.
        dados.remove(i);
        fireTableRowsDeleted(i, i);
    }

    @Override
    public void remove(ConsultaSeparacaoProduto connect) {
        dados.remove(connect);
        // Fires a full refresh because the removed position is not known; it fires even when
        // nothing matched.
        fireTableDataChanged();
    }

    @Override
    public boolean isExists(ConsultaSeparacaoProduto connect) {
        return dados.contains(connect);
    }

    @Override
    public ConsultaSeparacaoProduto get(int index) {
        ConsultaSeparacaoProduto connect = null;
        // An out-of-range index shows the exception to the user and yields null.
        try {

            connect = this.dados.get(index);

        } catch (Exception e) {
            UtilMessage.owner().ShowMessage(e);
        }
        return connect;
    }

    @Override
    public ConsultaSeparacaoProduto get(ConsultaSeparacaoProduto connect) {
        ConsultaSeparacaoProduto get = null;
        // Returns the stored element equal to the argument, or null.
        if (this.dados.contains(connect)) {
            get = this.get(this.dados.indexOf(connect));
        }
        return get;
    }

    @Override
    public List<ConsultaSeparacaoProduto> getAll() {
        // Returns the live internal list. Changes made through it, including toggling selection,
        // fire no events.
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
    public int indexOf(ConsultaSeparacaoProduto obj) {
        return this.dados.indexOf(obj);
    }

    @Override
    public void orderId() {
        // orderId sorts by product code.
        this.orderConsultaSeparacaoProdutoCodigo();
    }

    @Override
    public void orderName() {
        // orderName sorts by product description.
        this.orderConsultaSeparacaoProduto();
    }

}
