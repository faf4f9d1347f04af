/*
 * Swing table model that lists Orcamento records in six columns: date, order code, receita number,
 * seller, customer and an actions column. Rows live in an internal list. Each mutator changes that
 * list first and then calls the matching AbstractTableModel fire method, so views repaint only the
 * affected rows when the index is known. getColumnClass and getValueAt switch on the same column
 * indices as the header array. Only the last column accepts edits, and an edit changes no data; it
 * only triggers a cell repaint.
 */
package br.zenrotec.core.tablemodels.orcamentos;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Orcamento;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

public class TableConsultaOrcamento extends AbstractTableModel implements ITableModel<Orcamento> {

    /**
     * Rows in display order, so a row index equals a list index. The constructors copy the
     * caller's elements into this list instead of keeping the caller's list.
     */
    protected List<Orcamento> dados = new ArrayList<>();
    /**
     * Header order must match the case numbers in getColumnClass and getValueAt. A header added
     * without a matching case makes those methods throw IndexOutOfBoundsException for the new
     * index.
     */
    protected String columns[] = {"Data", "Pedidos", "Receita", "Vendedor", "Cliente", "Ações"};

    public TableConsultaOrcamento() {
        this(new ArrayList<>(), null);
    }

    public TableConsultaOrcamento(TableModelListener listener) {
        this(new ArrayList<>(), listener);
    }

    public TableConsultaOrcamento(List<Orcamento> dados, TableModelListener listener) {
        this.dados.addAll(dados);
        addTableModelListener(listener);
    }

    public TableConsultaOrcamento(List<Orcamento> dados) {
        this(dados, null);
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

            /* Data */
            case 0:
                return String.class;

            /* Nro Orcamento (pedidos) */
            case 1:
                return Integer.class;

            /* Receita */
            case 2:
                return Integer.class;

            /* Vendedor */
            case 3:
                return String.class;

            /* Cliente */
            case 4:
                return String.class;

            /* Ações */
            case 5:
                // Reported as Integer because getValueAt hands the receita number to this column
                // as well.
                return Integer.class;
        }
        throw new IndexOutOfBoundsException("getColumnClass - " + "A coluna com o indice:" + column + " nao existe!");
    }

    @Override

    public Object getValueAt(int rowIndex, int columnIndex) {
        Orcamento orcamento = this.dados.get(rowIndex);
        orcamento.getOrcamentoTelevendas();

        switch (columnIndex) {

            // A missing emission date shows as an empty string and is never passed to the
            // formatter.
            case 0:
                /* Data */
                return orcamento.getDtEmi() != null
                        ? Utils.formatoDataHora.format(orcamento.getDtEmi()) : "";

            case 1:
                /* Nro Orcamento (pedidos) */
                return orcamento.getCdOrc();

            case 2:
                /* Receita */
                return orcamento.getNrReceita();

            case 3:
                /* Vendedor */
                return orcamento.getNmVen();

            case 4:
                /* Cliente */
                return orcamento.getNmComprador();

            // The actions column carries the receita number, the same value as column 2, so
            // whatever renders or edits this column receives that number.
            case 5:
                /* Ações */
                return orcamento.getNrReceita();
        }
        throw new IndexOutOfBoundsException("getValueAt - " + "A coluna com o indice:" + columnIndex + " nao existe!");
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {

        // Only the last column is editable, which is index 5 with six headers. It is computed from
        // getColumnCount, so it follows the header array if that array changes.
        if (columnIndex == this.getColumnCount() - 1) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void setValueAt(Object o, int rowIndex, int columnIndex) {
        // The edited value is discarded and the row object is left unchanged. Only a cell-updated
        // event fires, so the view repaints that cell.
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    @Override
    public void add(Orcamento connect) {
        dados.add(connect);
        // The index is taken after the add, so it is the new last row; with 4 rows, for example,
        // the new row is index 4.
        int index = getRowCount() - 1;
        fireTableRowsInserted(index, index);
    }

    @Override
    public void addList(List<Orcamento> list) {
        // last is the row count before the append, and therefore the first new index: 3 rows plus
        // a 2-item list fires rows 3 to 4.
        int last = this.getRowCount();
        this.dados.addAll(list);
        if (this.getRowCount() > 0) {
            fireTableRowsInserted(last, this.getRowCount() - 1);
        }
    }

    @Override
    public void update(Orcamento connect) {
        if (dados.contains(connect)) {
            // Replaces the first element equal to the argument under equals, so an updated copy
            // takes the place of the stored instance at the same position.
            int index = dados.indexOf(connect);
            dados.set(index, connect);
            fireTableRowsUpdated(index, index);
        }
    }

    @Override
    public void remove(int i) {
        // An out-of-range index throws IndexOutOfBoundsException from the list before any event
        // fires.
        dados.remove(i);
        fireTableRowsDeleted(i, i);
    }

    @Override
    public void remove(Orcamento connect) {
        dados.remove(connect);
        // The removed position is not tracked, so a full data-changed event fires; it fires even
        // when nothing matched.
        fireTableDataChanged();
    }

    @Override
    public boolean isExists(Orcamento connect) {
        return dados.contains(connect);
    }

    @Override
    public Orcamento get(int index) {
        Orcamento connect = null;
        // An invalid index is shown to the user through UtilMessage, and null is returned instead
        // of the exception propagating.
        try {

            connect = this.dados.get(index);

        } catch (Exception e) {
            UtilMessage.owner().ShowMessage(e);
        }
        return connect;
    }

    @Override
    public Orcamento get(Orcamento connect) {
        Orcamento get = null;
        // Returns the stored element equal to the argument, which may be a different instance, or
        // null when none matches.
        if (this.dados.contains(connect)) {
            get = this.get(this.dados.indexOf(connect));
        }
        return get;
    }

    @Override
    public List<Orcamento> getAll() {
        // Returns the internal list itself, so changes made through it fire no table events.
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
     * Sorts by order code in place and then refreshes the whole table. desc swaps the operands:
     * codes 5, 2, 9 become 9, 5, 2 instead of 2, 5, 9.
     */
    public void orderId(boolean desc) {
        if (desc) {
            Collections.sort(dados, new Comparator<Orcamento>() {

                @Override
                public int compare(Orcamento o, Orcamento o1) {
                    return o1.getCdOrc() - o.getCdOrc();
                }
            });
        } else {
            Collections.sort(dados, new Comparator<Orcamento>() {

                @Override
                public int compare(Orcamento o, Orcamento o1) {
                    return o.getCdOrc() - o1.getCdOrc();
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
    public int indexOf(Orcamento obj) {
        // Returns -1 when no element is equal to obj.
        return this.dados.indexOf(obj);
    }

}
