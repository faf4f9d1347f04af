/*
 * Presents a list of OsEtapa records to a Swing JTable as three read-only text columns, where the
 * date and the time both come from each record's single timestamp. The model keeps its own
 * ArrayList. Each mutator changes that list and then fires the matching AbstractTableModel event
 * so attached tables refresh, so rows should be changed through these methods rather than through
 * the list returned by getAll. Lookups, updates and removals by object match elements with equals.
 */
package br.zenrotec.core.tablemodels.etapas;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.Utils;
import br.zenrotec.orcamento.entidade.televendas.OsEtapa;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableBasicEtapaOrdemServido extends AbstractTableModel implements ITableModel<OsEtapa> {

    protected List<OsEtapa> dados;
    protected String[] columns = {"Data", "Hora", "Status"};

    /**
     * Copies the given elements into the model's own list, so later changes to the caller's list
     * do not change the rows; a null list makes addAll throw NullPointerException.
     */
    public TableBasicEtapaOrdemServido(List<OsEtapa> d) {
        this();
        this.dados.addAll(d);
    }

    public TableBasicEtapaOrdemServido() {
        dados = new ArrayList<>();
    }

    @Override
    public int getRowCount() {
        return this.dados.size();
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int index) {
        return columns[index];
    }

    @Override
    public Class<?> getColumnClass(int i) {
        switch (i) {
            case 0:
                return String.class;
            case 1:
                return String.class;
            case 2:
                return String.class;
            default:
                throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + i + " nao existe!");
        }
    }

    @Override
    public Object getValueAt(int row, int column) {

        // The row must be in range or dados.get throws. Columns 0 and 1 format the same
        // getDthrEtapa value, one as a date and one as a time of day.
        OsEtapa orcEtapa = dados.get(row);

        switch (column) {
            case 0:
                return Utils.formatoDataSimples.format(orcEtapa.getDthrEtapa());
            case 1:
                return Utils.formatoHora.format(orcEtapa.getDthrEtapa());
            case 2:
                return orcEtapa.getEtapaValidacao().getDescricao();
            default:
                throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + column + " nao existe!");
        }
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
    }

    @Override
    public boolean isEmpty() {
        return dados.isEmpty();
    }

    public void orderDthrEtapa() {
        // Sorts ascending by timestamp. Collections.sort is stable, so entries with equal
        // timestamps keep their previous order, and the full data-changed event is fired because
        // any row may have moved.
        Collections.sort(dados, new Comparator<OsEtapa>() {
            @Override
            public int compare(OsEtapa etapa1, OsEtapa etapa2) {
                return etapa1.getDthrEtapa().compareTo(etapa2.getDthrEtapa());
            }
        });
        this.fireTableDataChanged();
    }

    @Override
    public void clear() {
        this.dados.clear();
        this.fireTableDataChanged();
    }

    @Override
    public void addList(List<OsEtapa> data) {
        // The old size is the index of the first new row: with 3 rows and 2 added, rows 3 to 4 are
        // announced.
        int index = this.getRowCount();
        this.dados.addAll(data);
        this.fireTableRowsInserted(index, getRowCount() - 1);
    }

    @Override
    public void remove(int index) {
        this.dados.remove(index);
        this.fireTableRowsDeleted(index, index);
    }

    @Override
    public void add(OsEtapa data) {
        this.dados.add(data);
        int last = getRowCount() - 1;
        this.fireTableRowsInserted(last, last);
    }

    @Override
    public OsEtapa get(int index) {
        // Any exception from the lookup, such as an index out of range, is caught and null is
        // returned instead.
        OsEtapa returned = null;
        try {
            returned = this.dados.get(index);
        } catch (Exception ex) {

        }

        return returned;
    }

    @Override
    public OsEtapa get(OsEtapa data) {
        if (this.dados.contains(data)) {
            return get(this.dados.indexOf(data));
        }

        return null;
    }

    @Override
    public void update(OsEtapa data) {
        // The first stored element equal to data is replaced by data itself and only that row is
        // refreshed; if nothing matches, neither the list nor the table changes.
        if (this.dados.contains(data)) {
            int index = this.dados.indexOf(data);
            this.dados.set(index, data);
            this.fireTableRowsUpdated(index, index);
        }
    }

    @Override
    public void remove(OsEtapa data) {
        // Removes only the first equal element, and fires a full data-changed event even when
        // nothing matched.
        this.dados.remove(data);
        this.fireTableDataChanged();
    }

    @Override
    public boolean isExists(OsEtapa data) {
        return this.dados.contains(data);
    }

    @Override
    public List<OsEtapa> getAll() {
        return dados;
    }

    @Override
    public void orderId() {
        Collections.sort(dados, new Comparator<OsEtapa>() {
            @Override
            public int compare(OsEtapa orc1, OsEtapa orc2) {
                return orc1.getCdOsEtapa() - orc2.getCdOsEtapa();
            }
        });
        this.fireTableDataChanged();
    }

    @Override
    public void orderName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int indexOf(OsEtapa data) {
        return this.dados.indexOf(data);
    }
}
