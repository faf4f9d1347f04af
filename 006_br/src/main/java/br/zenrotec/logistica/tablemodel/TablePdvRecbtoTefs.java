/*
 * Shows card payment records in a five-column Swing table: administrator, installments, amount,
 * NSU document and authorization. Rows sit in a list made by the no-argument constructor, and the
 * list constructor copies the given elements into it. Each change method edits that list and fires
 * the matching table event. orderId and orderName re-sort the rows by NSU or by administrator
 * description and refresh the whole table. setValueAt ignores edits.
 */
package br.zenrotec.logistica.tablemodel;

import br.zenrotec.api.entidade.PdvRecbtoTef;
import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TablePdvRecbtoTefs extends AbstractTableModel implements ITableModel<PdvRecbtoTef> {

    protected List<PdvRecbtoTef> dados;
    protected String[] columns = {"Administradora", "Parcelas", "Valor", "Doc (NSU)", "Autorização"};

    public TablePdvRecbtoTefs(List<PdvRecbtoTef> dados) {
        // Calls the no-argument constructor first so the list exists before the copy.
        this();
        this.dados.addAll(dados);
    }

    public TablePdvRecbtoTefs() {
        dados = new ArrayList<>();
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
                return Integer.class;
            case 2:
                return BigDecimal.class;
            case 3:
                return Long.class;
            case 4:
                return Long.class;
            default:
                throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        PdvRecbtoTef pdvRecbtoTef = dados.get(rowIndex);

        switch (columnIndex) {
            case 0:
                // The administrator cell shows the row's toString, so its text is whatever
                // PdvRecbtoTef.toString returns.
                return pdvRecbtoTef.toString();
            case 1:
                return pdvRecbtoTef.getQtdeParcelas();
            case 2:
                // The amount goes through the shared Utils.formatoNR formatter, so the cell shows
                // that formatter's output rather than the raw value.
                return Utils.formatoNR.format(pdvRecbtoTef.getVlrCartao());
            case 3:
                return pdvRecbtoTef.getNsuSitef();
            case 4:
                return pdvRecbtoTef.getNrAutorizacao();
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
        fireTableDataChanged();
    }

    @Override
    public void orderId() {

        Collections.sort(dados,
                new Comparator<PdvRecbtoTef>() {
                    @Override
                    public int compare(PdvRecbtoTef admcartao1, PdvRecbtoTef admcartao2) {
                        // Subtracts the NSUs as longs and narrows the difference to int for the
                        // comparator result, so NSU 10 sorts before NSU 25.
                        return Long.valueOf(admcartao1.getNsuSitef() - admcartao2.getNsuSitef()).intValue();
                    }
                });

        fireTableDataChanged();
    }

    @Override
    public void addList(List<PdvRecbtoTef> list) {
        // The old size marks the first new row, so 2 rows plus 2 appended fires an insert for rows
        // 2 to 3.
        int rowCount = getRowCount();

        dados.addAll(list);

        fireTableRowsInserted(rowCount, getRowCount() - 1);
    }

    @Override
    public void remove(int index) {
        // Removes by position and reports that one row deleted; an invalid index throws before any
        // event fires.
        dados.remove(index);

        fireTableRowsDeleted(index, index);
    }

    /**
     * Adiciona
     *
     * @param o
     */
    @Override
    public void add(PdvRecbtoTef o) {

        dados.add(o);

        int ultimaLinha = getRowCount() - 1;
        fireTableRowsInserted(ultimaLinha, ultimaLinha);
    }

    /**
     * Recupera  da linha
     *
     * @param index
     * @return
     */
    @Override
    public PdvRecbtoTef get(int index) {

        // Returns null instead of throwing for an invalid index, such as -1 while the JTable has
        // no selected row.
        PdvRecbtoTef administradoraCartao = null;

        try {
            administradoraCartao = dados.get(index);
        } catch (Exception e) {
            //CASO FIQUE UMA SELEÇÃO NO JTABLE
        }
        return administradoraCartao;
    }

    /**
     * Retornar
     *
     * @return
     */
    @Override
    public PdvRecbtoTef get(PdvRecbtoTef o) {
        // Matches by equals and hands back the stored element, not necessarily the instance passed
        // in.
        if (dados.contains(o)) {
            return get(dados.indexOf(o));
        }

        return null;
    }

    /**
     * Retorna Lista
     *
     * @return
     */
    @Override
    public List<PdvRecbtoTef> getAll() {
        return dados;
    }

    @Override
    public void orderName() {
        Collections.sort(dados,
                new Comparator<PdvRecbtoTef>() {
                    @Override
                    public int compare(PdvRecbtoTef payment1, PdvRecbtoTef payment2) {
                        // Sorts by getDsAdmCartao ignoring case, while the administrator column
                        // shows toString, so the visible order follows the description field.
                        return payment1.getDsAdmCartao().compareToIgnoreCase(payment2.getDsAdmCartao());
                    }
                });
        fireTableDataChanged();
    }

    @Override
    public void update(PdvRecbtoTef o) {

        // Puts the given object in place of the first equal element; without a match the table is
        // left untouched and no event fires.
        if (dados.contains(o)) {

            int indexOf = dados.indexOf(o);
            dados.set(indexOf, o);

            fireTableRowsUpdated(indexOf, indexOf);
        }
    }

    @Override
    public void remove(PdvRecbtoTef o) {
        // Removes the first equal element and refreshes the whole table, since its position is not
        // tracked.
        dados.remove(o);

        fireTableDataChanged();
    }

    /**
     * Se existir
     *
     * @param o
     * @return
     */
    @Override
    public boolean isExists(PdvRecbtoTef o) {
        return dados.contains(o);
    }

    /**
     * @param o
     * @return
     */
    @Override
    public int indexOf(PdvRecbtoTef o) {
        return dados.indexOf(o);
    }
}
