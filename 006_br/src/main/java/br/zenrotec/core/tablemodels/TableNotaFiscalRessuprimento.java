/*
 * Shows pending inbound notes as a four-column Swing table of document number, formatted issue
 * date, status and restock type. The model keeps its rows in its own list, filled by copying in
 * the constructor or by addList, and changes fire AbstractTableModel events so bound JTables
 * repaint. Rows can be sorted by document number or by restock type, and lookups match entries by
 * equals.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.notasfiscais.PendenciaEntrada;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableNotaFiscalRessuprimento extends AbstractTableModel implements ITableModel<PendenciaEntrada> {

    /**
     * Rows in display order; getAll and getAllCheckOut both return this same list, not a copy.
     */
    protected List<PendenciaEntrada> dados;
    /**
     * Header texts. There are four entries, matching the four cases in getColumnClass and
     * getValueAt.
     */
    protected String[] columns = new String[]{"Documento", "Emissão", "Status", "Tipo"};

    /**
     * Copies the given entries into a fresh list, so the caller's list stays independent of the
     * table.
     */
    public TableNotaFiscalRessuprimento(List<PendenciaEntrada> dados) {
        this();
        this.dados.addAll(dados);
    }

    public TableNotaFiscalRessuprimento() {
        dados = new ArrayList<PendenciaEntrada>();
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
                // Column 1 is declared Object, and getValueAt fills it with the date already
                // formatted as text.
                return Integer.class;
            case 1:
                return Object.class;
            case 2:
                return String.class;
            case 3:
                return String.class;
            default:
                throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // No bounds check: an index outside the list throws from List.get.
        PendenciaEntrada entrada = dados.get(rowIndex);
        switch (columnIndex) {
            case 0:
                return entrada.getNrDoc();
            case 1:
                // Formats the issue date with the shared Utils.formatoDataSimples formatter, so
                // the cell value is a String.
                return Utils.formatoDataSimples.format(entrada.getDtEmiNf());
            case 2:
                return entrada.getStsNF();
            case 3:
                return entrada.getTipoRessup();
            default:
                throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }

    public List<PendenciaEntrada> getAllCheckOut() {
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
    public void addList(List<PendenciaEntrada> list) {
        // The old size marks the first new row. With 4 rows and 3 added, the insert event spans
        // rows 4 to 6.
        int atual = this.getRowCount();
        dados.addAll(list);
        fireTableRowsInserted(atual, this.getRowCount() - 1);
    }

    // Only refreshes the row; the entry stays in the list.
    @Override
    public void remove(int index) {
        // List.get throws for an index outside the list, so the null test only matters for a
        // stored null entry.
        PendenciaEntrada pend = dados.get(index);
        if (pend != null) {
            fireTableRowsUpdated(index, index);
        }
    }

    // Replaces an entry already in the list; new entries are not appended.
    @Override
    public void add(PendenciaEntrada entrada) {
        // Presence is checked by equals. The matching slot gets the new instance, and only that
        // row is repainted.
        if (dados.contains(entrada)) {
            int index = dados.indexOf(entrada);
            dados.set(index, entrada);
            fireTableRowsUpdated(index, index);
        }
    }

    @Override
    public PendenciaEntrada get(int index) {
        PendenciaEntrada pend = null;
        // Errors from an out-of-range index are swallowed and null is returned.
        try {
            pend = dados.get(index);
        } catch (Exception ex) {
        }
        return pend;
    }

    @Override
    public PendenciaEntrada get(PendenciaEntrada entrada) {
        // Returns the stored element equal to the argument, or null when there is none.
        if (dados.contains(entrada)) {
            return this.get(dados.indexOf(entrada));
        }
        return null;
    }

    @Override
    public List<PendenciaEntrada> getAll() {
        return dados;
    }

    @Override
    public void orderId() {
        Collections.sort(dados, new Comparator<PendenciaEntrada>() {
            @Override
            public int compare(PendenciaEntrada o1, PendenciaEntrada o2) {
                // Sorts ascending by document number using the difference of the numbers. Document
                // 120 against 80 yields 40, so 80 comes first.
                return o1.getNrDoc() - o2.getNrDoc();
            }
        });
        fireTableDataChanged();
    }

    @Override
    public void orderName() {
        Collections.sort(dados, new Comparator<PendenciaEntrada>() {
            @Override
            public int compare(PendenciaEntrada o1, PendenciaEntrada o2) {
                // Sorts ascending by restock type ignoring case, so "A" and "a" rank equal. An
                // entry with a null type makes the sort throw.
                return o1.getTipoRessup().compareToIgnoreCase(o2.getTipoRessup());
            }
        });
        fireTableDataChanged();
    }

    @Override
    public void update(PendenciaEntrada pend) {
        // Uses the same replace-in-place rule as add: an entry not present is ignored and no event
        // fires.
        if (dados.contains(pend)) {
            int indice = dados.indexOf(pend);
            dados.set(indice, pend);
            fireTableRowsUpdated(indice, indice);
        }
    }

    @Override
    public void remove(PendenciaEntrada ent) {
        // Removes the first equal entry and refreshes the whole table, even if nothing matched.
        dados.remove(ent);
        fireTableDataChanged();
    }

    @Override
    public boolean isExists(PendenciaEntrada ent) {
        return dados.contains(ent);
    }

    @Override
    public int indexOf(PendenciaEntrada ent) {
        return dados.indexOf(ent);
    }
}
