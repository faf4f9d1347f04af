/*
 * Adapts a list of Os values to a Swing table model with six fixed columns, read through
 * getValueAt. The ITableModel operations each change the list and then fire the matching
 * AbstractTableModel event, so attached JTables repaint. Rows are matched by getCodigoOS alone,
 * through indexOf, which update, remove(Os), isExists and get(Os) all use, so two objects with the
 * same code count as the same row. The constructors copy the given list before registering the
 * optional listener, but getAll hands out the internal list itself, and changes made through it
 * fire no events.
 */
package br.zenrotec.core.tablemodels.ordemservicos;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.Utils;
import br.zenrotec.orcamento.entidade.televendas.Os;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * Ordens de serviço de um painel; a OS é identificada pelo seu código.
 */
public class TableBasicOs extends AbstractTableModel implements ITableModel<Os> {

    /**
     * Row store in model order, so index i is table row i; a JTable's sorter may show the rows in
     * a different view order.
     */
    protected List<Os> dados;
    /**
     * Header texts, whose order must match the cases in getValueAt and the Integer type that
     * getColumnClass reports for column 0.
     */
    protected String[] columns = new String[]{"OS", "Data e hora", "Data e hora OS", "Descrição", "Endereço", "Rota"};

    public TableBasicOs() {
        this(new ArrayList<>());
    }

    public TableBasicOs(List<Os> dados) {
        this(dados, null);
    }

    public TableBasicOs(TableModelListener listener) {
        this(new ArrayList<>(), listener);
    }

    /**
     * Every other constructor ends here. Copying means later changes to the caller's list do not
     * reach the table, and a null list throws NullPointerException from the ArrayList constructor.
     */
    public TableBasicOs(List<Os> dados, TableModelListener listener) {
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
        // Reporting Integer for the code column makes JTable render it with its number renderer;
        // every other column is text.
        return columnIndex == 0 ? Integer.class : String.class;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Os os = dados.get(rowIndex);
        switch (columnIndex) {
            case 0:
                return os.getCodigoOS();
            case 1:
                // Dates go through the shared Utils.formatoDataHora, and a null date shows as an
                // empty string instead of failing.
                return os.getDthr() != null ? Utils.formatoDataHora.format(os.getDthr()) : "";
            case 2:
                return os.getDthrOs() != null ? Utils.formatoDataHora.format(os.getDthrOs()) : "";
            case 3:
                return os.getDsOs();
            case 4:
                return os.getEndereco();
            case 5:
                return os.getDsRota();
        }
        // Only a column outside 0..5 reaches this throw; a bad row index has already thrown from
        // dados.get.
        throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
    }

    @Override
    public void add(Os dado) {
        dados.add(dado);
        // The new row is always last, so the inserted range is that single index; for example, a
        // size of 3 after adding gives rows 2..2.
        fireTableRowsInserted(dados.size() - 1, dados.size() - 1);
    }

    @Override
    public void addList(List<Os> lista) {
        dados.addAll(lista);
        // No per-row range is computed here, and codes already present are not filtered, so
        // duplicates by code can appear.
        fireTableDataChanged();
    }

    @Override
    public void update(Os dado) {
        // Replaces the first row with the same code; an unknown code changes nothing and fires no
        // event.
        int index = indexOf(dado);
        if (index >= 0) {
            dados.set(index, dado);
            fireTableRowsUpdated(index, index);
        }
    }

    @Override
    public void remove(int indice) {
        // Any out-of-range index, including the -1 that indexOf returns, is ignored without an
        // error.
        if (indice >= 0 && indice < dados.size()) {
            dados.remove(indice);
            fireTableRowsDeleted(indice, indice);
        }
    }

    @Override
    public void remove(Os dado) {
        // Depends on the range check above, so an Os that is not present ends as a silent no-op.
        remove(indexOf(dado));
    }

    @Override
    public boolean isExists(Os dado) {
        return indexOf(dado) >= 0;
    }

    @Override
    public Os get(int index) {
        // Returns null instead of throwing for an index outside the list.
        return index >= 0 && index < dados.size() ? dados.get(index) : null;
    }

    @Override
    public Os get(Os obj) {
        return get(indexOf(obj));
    }

    @Override
    public List<Os> getAll() {
        return dados;
    }

    @Override
    public void orderName() {
        // There is no name column, so name order falls back to code order.
        orderId();
    }

    @Override
    public void orderId() {
        // Ascending by code; Collections.sort is stable, so equal codes keep their relative order.
        // A full change event is fired because any row may move.
        Collections.sort(dados, Comparator.comparingInt(Os::getCodigoOS));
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
    public int indexOf(Os obj) {
        // Linear scan where the first match wins; obj must not be null, since its code is read on
        // every pass.
        for (int i = 0; i < dados.size(); i++) {
            if (dados.get(i).getCodigoOS() == obj.getCodigoOS()) {
                return i;
            }
        }
        return -1;
    }
}
