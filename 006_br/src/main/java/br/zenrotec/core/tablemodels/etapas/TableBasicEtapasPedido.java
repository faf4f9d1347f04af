/*
 * Presents a list of OrcEtapa records to a Swing JTable as three read-only text columns: the
 * user's name, the stage description and a combined date and time. The model keeps its own
 * ArrayList. Each mutator edits that list and then fires the matching AbstractTableModel event so
 * attached tables refresh. Lookups, updates and removals by object match elements with equals, and
 * getAll hands out the backing list itself.
 */
package br.zenrotec.core.tablemodels.etapas;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.Utils;
import br.zenrotec.orcamento.entidade.televendas.OrcEtapa;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class TableBasicEtapasPedido extends AbstractTableModel implements ITableModel<OrcEtapa> {

    protected List<OrcEtapa> dados;
    protected String[] columns = {"Usuário", "Etapa", "Horário"};

    /**
     * Copies the given elements into the model's own list, so the caller's list is not kept; a
     * null list makes addAll throw NullPointerException.
     */
    public TableBasicEtapasPedido(List<OrcEtapa> d) {
        this();
        this.dados.addAll(d);
    }

    public TableBasicEtapasPedido() {
        dados = new ArrayList<>();
    }

    /**
     * Builds a new, empty DefaultTableModel that shares only the column headers; it holds none of
     * this model's rows and does not follow later changes.
     */
    public TableModel getTableModel() {
        return new DefaultTableModel(columns, 0);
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

        // The row must be in range or dados.get throws. Columns 0 and 1 read through getUsuario
        // and getTipoEtapas, so both related objects must be set on the record.
        OrcEtapa orcEtapa = dados.get(row);

        switch (column) {
            case 0:
                return orcEtapa.getUsuario().getNmUsu();
            case 1:
                return orcEtapa.getTipoEtapas().getDsEtapas();
            case 2:
                return Utils.formatoDataHora.format(orcEtapa.getDthrEtapa());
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
        // Sorts ascending by timestamp with a stable sort, so ties keep their order. The whole
        // table is announced as changed because any row may have moved.
        Collections.sort(dados, new Comparator<OrcEtapa>() {
            @Override
            public int compare(OrcEtapa etapa1, OrcEtapa etapa2) {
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
    public void addList(List<OrcEtapa> data) {
        // With 4 rows and 3 added, index is 4 and rows 4 to 6 are announced.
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
    public void add(OrcEtapa data) {
        this.dados.add(data);
        int last = getRowCount() - 1;
        this.fireTableRowsInserted(last, last);
    }

    @Override
    public OrcEtapa get(int index) {
        // An index out of range, or any other exception from the lookup, yields null instead of an
        // exception.
        OrcEtapa returned = null;
        try {
            returned = this.dados.get(index);
        } catch (Exception ex) {

        }

        return returned;
    }

    @Override
    public OrcEtapa get(OrcEtapa data) {
        if (this.dados.contains(data)) {
            return get(this.dados.indexOf(data));
        }

        return null;
    }

    @Override
    public void update(OrcEtapa data) {
        // Only the first element equal to data is replaced, and only its row is refreshed; when
        // nothing matches, nothing happens.
        if (this.dados.contains(data)) {
            int index = this.dados.indexOf(data);
            this.dados.set(index, data);
            this.fireTableRowsUpdated(index, index);
        }
    }

    @Override
    public void remove(OrcEtapa data) {
        // Removes the first equal element and fires a full data-changed event, whether or not
        // anything was removed.
        this.dados.remove(data);
        this.fireTableDataChanged();
    }

    @Override
    public boolean isExists(OrcEtapa data) {
        return this.dados.contains(data);
    }

    @Override
    public List<OrcEtapa> getAll() {
        return dados;
    }

    @Override
    public void orderId() {
        Collections.sort(dados, new Comparator<OrcEtapa>() {
            @Override
            public int compare(OrcEtapa orc1, OrcEtapa orc2) {
                return orc1.getCdOrcEtapa() - orc2.getCdOrcEtapa();
            }
        });
        this.fireTableDataChanged();
    }

    @Override
    public void orderName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int indexOf(OrcEtapa data) {
        return this.dados.indexOf(data);
    }
}
