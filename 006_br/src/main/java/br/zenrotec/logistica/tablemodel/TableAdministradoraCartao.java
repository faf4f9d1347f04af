/*
 * Shows card administrators in a two-column Swing table, numeric code and description, read
 * straight from each row object. Rows live in a list created by the no-argument constructor, and
 * the list constructor copies the given elements into it, so later changes to the caller's list do
 * not show. Each change method edits that list and fires the matching table event. The two order
 * methods re-sort it by code or by name and refresh the whole table. Edits typed into cells are
 * ignored.
 */
package br.zenrotec.logistica.tablemodel;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.orcamento.entidade.televendas.AdministradoraCartao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableAdministradoraCartao extends AbstractTableModel implements ITableModel<AdministradoraCartao> {

    protected List<AdministradoraCartao> dados;
    protected String[] columns = {"Código", "Administradora"};

    public TableAdministradoraCartao(List<AdministradoraCartao> dados) {
        // Runs the no-argument constructor first so dados exists before the elements are copied
        // in.
        this();
        this.dados.addAll(dados);
    }

    public TableAdministradoraCartao() {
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
                return Integer.class;
            case 1:
                return String.class;
            default:
                throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        AdministradoraCartao administradoraCartao = dados.get(rowIndex);

        switch (columnIndex) {
            case 0:
                return administradoraCartao.getCdAdmCartao();
            case 1:
                return administradoraCartao.getDsAdmCartao();
            default:
                throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }

    /**
     * Empty, so a value typed into a cell is dropped and the row object stays unchanged.
     */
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

        // Compares by subtracting the codes, so code 3 sorts before code 7; the whole table is
        // refreshed because any row may have moved.
        Collections.sort(dados,
                new Comparator<AdministradoraCartao>() {
                    @Override
                    public int compare(AdministradoraCartao admcartao1, AdministradoraCartao admcartao2) {
                        return admcartao1.getCdAdmCartao() - admcartao2.getCdAdmCartao();
                    }
                });

        fireTableDataChanged();
    }

    @Override
    public void addList(List<AdministradoraCartao> list) {
        // Remembers the old size so the event covers only the appended rows, for example 4 rows
        // plus 3 new fires rows 4 to 6.
        int rowCount = getRowCount();

        dados.addAll(list);

        fireTableRowsInserted(rowCount, getRowCount() - 1);
    }

    @Override
    public void remove(int index) {
        dados.remove(index);

        fireTableRowsDeleted(index, index);
    }

    /**
     * Adiciona
     *
     * @param o
     */
    @Override
    public void add(AdministradoraCartao o) {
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
    public AdministradoraCartao get(int index) {

        // Returns null instead of throwing for a bad index, such as -1 when the JTable has no
        // selected row.
        AdministradoraCartao administradoracartao = null;

        try {
            administradoracartao = dados.get(index);
        } catch (Exception e) {
            //CASO FIQUE UMA SELEÇÃO NO JTABLE
        }
        return administradoracartao;
    }

    /**
     * Retornar
     *
     * @return
     */
    @Override
    public AdministradoraCartao get(AdministradoraCartao o) {
        // Finds the row by equals and returns the element stored in the list, which may be a
        // different instance from the argument.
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
    public List<AdministradoraCartao> getAll() {
        return dados;
    }

    @Override
    public void orderName() {
        // Case-insensitive by description, so "visa" and "Visa" compare equal and keep their
        // relative order, since Collections.sort is stable.
        Collections.sort(dados,
                new Comparator<AdministradoraCartao>() {
                    @Override
                    public int compare(AdministradoraCartao payment1, AdministradoraCartao payment2) {
                        return payment1.getDsAdmCartao().compareToIgnoreCase(payment2.getDsAdmCartao());
                    }
                });
        fireTableDataChanged();
    }

    @Override
    public void update(AdministradoraCartao o) {
        // Puts the given object in place of the first equal element; nothing changes and no event
        // fires when no element is equal.
        if (dados.contains(o)) {
            int indexOf = dados.indexOf(o);
            dados.set(indexOf, o);

            fireTableRowsUpdated(indexOf, indexOf);
        }
    }

    @Override
    public void remove(AdministradoraCartao o) {
        // Removes the first equal element and refreshes the whole table, since the removed
        // position is not looked up.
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
    public boolean isExists(AdministradoraCartao o) {
        return dados.contains(o);
    }

    /**
     * @param o
     * @return
     */
    @Override
    public int indexOf(AdministradoraCartao o) {
        return dados.indexOf(o);
    }}
