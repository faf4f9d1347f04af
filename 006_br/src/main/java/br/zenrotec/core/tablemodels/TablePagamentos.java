/*
 * Swing table model that shows a list of OrcPag payments as three read-only text columns: the
 * payment type, the paid amount and the change. Amounts are formatted through Utils.formatoNR. The
 * ITableModel operations change the dados list in place and then fire the AbstractTableModel event
 * that fits, so any JTable using the model redraws. It also sums paid values, in total or for one
 * moeda, and subclasses reuse dados and columns with their own labels and cell values.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.enums.EMoeda;
import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.Utils;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;
import br.zenrotec.orcamento.entidade.televendas.OrcPagDuplicata;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class TablePagamentos extends AbstractTableModel implements ITableModel<OrcPag> {

    /**
     * Row n of the table is element n of this list, and getValueAt reads it on demand; subclasses
     * assign and read it directly.
     */
    protected List<OrcPag> dados;
    /**
     * getColumnCount and getColumnName read this array, so a subclass that assigns a new array
     * changes both without overriding them.
     */
    protected String[] columns = new String[]{"Forma de pagamento", "Valor", "Troco"};

    /**
     * The no-arg constructor runs first; then the caller's list itself replaces the empty one, so
     * changes made through this model show in the caller's list and the other way round.
     */
    public TablePagamentos(List<OrcPag> pagamentos) {
        this();
        this.dados = pagamentos;
    }

    public TablePagamentos() {
        this.dados = new ArrayList<>();
    }

    /**
     * Builds a new, empty DefaultTableModel that has only these column labels; no rows from dados
     * are copied into it and it has no link to this model.
     */
    public TableModel getTableModel() {
        TableModel tableModel = new DefaultTableModel(columns, 0);
        return tableModel;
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
    public Class<?> getColumnClass(int column) {
        switch (column) {
            case 0:
                return String.class;
            case 1:
                return String.class;
            case 2:
                return String.class;
            default:
                throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + column + " nao existe!");
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        OrcPag orcPag = dados.get(rowIndex);

        switch (columnIndex) {
            case 0:
                // When the payment type's moeda is DUPLICATA, a space and the document's
                // payment-condition description are appended: type "A" with condition "B" reads "A
                // B". A type whose moeda is null shows only its description.
                String descDuplicata = "";
                if (orcPag.getTipoPag().getMoeda() != null && orcPag.getTipoPag().getMoeda().equals(EMoeda.DUPLICATA)) {
                    OrcPagDuplicata resultado = (OrcPagDuplicata) orcPag.getDocumento();
                    descDuplicata = " " + resultado.getDsCondPgto();
                }
                return orcPag.getTipoPag().getDsTipoPag() + descDuplicata;
            case 1:
                return Utils.formatoNR.format(orcPag.getVlrPag());
            case 2:
                return Utils.formatoNR.format(orcPag.getVlrTroco());

            default:
                throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }

    /**
     * Left empty; isCellEditable is inherited from AbstractTableModel, which answers false, so
     * JTable never routes edits here.
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    }

    @Override
    public boolean isEmpty() {
        return this.dados.isEmpty();
    }

    @Override
    public void clear() {
        this.dados.clear();
        fireTableDataChanged();
    }

    @Override
    public void addList(List<OrcPag> pag) {
        // The size before the append is the first new row: with 3 rows and 2 added, rows 3 to 4
        // are announced as inserted.
        int nrUltimaLinha = getRowCount();
        this.dados.addAll(pag);
        fireTableRowsInserted(nrUltimaLinha, getRowCount() - 1);
    }

    @Override
    public void remove(int linhaSelecionada) {
        this.dados.remove(linhaSelecionada);
        fireTableRowsDeleted(linhaSelecionada, linhaSelecionada);
    }

    @Override
    public void add(OrcPag prod) {
        this.dados.add(prod);
        int ultimaLinha = getRowCount() - 1;
        fireTableRowsInserted(ultimaLinha, ultimaLinha);
    }

    @Override
    public OrcPag get(int rowIndex) {
        OrcPag usu = null;

        // Any exception from the lookup, such as an out-of-range index, is caught and null is
        // returned instead.
        try {
            usu = this.dados.get(rowIndex);
        } catch (Exception e) {
        }
        return usu;
    }

    @Override
    public OrcPag get(OrcPag prod) {
        // The lookup uses equals, so the result is the stored element that matches, which may be a
        // different instance from the argument.
        if (this.dados.contains(prod)) {
            int index = this.dados.indexOf(prod);
            return get(index);
        } else {
            return null;
        }
    }

    @Override
    public List<OrcPag> getAll() {
        return this.dados;
    }

    @Override
    public void orderId() {
        // Sorting can move every row, so one full data-changed event follows instead of per-row
        // events.
        Collections.sort(this.dados, new Comparator<OrcPag>() {
            @Override
            public int compare(OrcPag o1, OrcPag o2) {
                return o1.getCdOrcPag() - o2.getCdOrcPag();
            }

        });
        fireTableDataChanged();
    }

    @Override
    public void orderName() {
        Collections.sort(this.dados, new Comparator<OrcPag>() {
            @Override
            public int compare(OrcPag o1, OrcPag o2) {
                return o1.getTipoPag().getDsTipoPag().compareToIgnoreCase(o2.getTipoPag().getDsTipoPag());
            }
        });
        fireTableDataChanged();
    }

    @Override
    public void update(OrcPag item) {
        // Puts item itself in place of the first equal element and refreshes only that row; when
        // no element matches, nothing happens.
        if (dados.contains(item)) {
            int index = this.dados.indexOf(item);
            this.dados.set(index, item);
            fireTableRowsUpdated(index, index);
        }
    }

    @Override
    public void remove(OrcPag item) {
        this.dados.remove(item);
        fireTableDataChanged();
    }

    @Override
    public boolean isExists(OrcPag item) {
        return this.dados.contains(item);
    }

    @Override
    public int indexOf(OrcPag item) {
        return this.dados.indexOf(item);
    }

    public float getValorTotal() {
        // Float sum of getVlrPag over every row; 0 for an empty list.
        float total = 0;
        for (OrcPag pag : this.dados) {
            total += pag.getVlrPag();
        }
        return total;
    }

    public float getValorTotalByMoeda(EMoeda moeda) {
        float total = 0;
        for (OrcPag pag : this.dados) {

            if (pag.getTipoPag().getMoeda().equals(moeda)) {
                total += pag.getVlrPag();
            }
        }
        return total;
    }

    /**
     * Scans in list order and returns the first payment whose type has the given moeda, or null
     * when none does.
     */
    public OrcPag getFistByMoeda(EMoeda moeda) {
        for (OrcPag pag : this.dados) {
            if (pag.getTipoPag().getMoeda().equals(moeda)) {
                return pag;
            }
        }

        return null;
    }
}
