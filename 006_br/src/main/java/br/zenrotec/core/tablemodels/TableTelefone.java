/*
 * A Swing table model that shows a client's phone numbers as DDD, number and type. The type column
 * converts the phone's numeric type into a description by looking it up in the list of type
 * options, which is loaded once when the model is built. Every change to the row list fires the
 * matching AbstractTableModel event, and setValueAt ignores edits, so cells do not change from the
 * table. Lookups by object use the phone's equals. Two sorts reorder the list in place, one by
 * phone code and one by the number text, and each fires a full refresh.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.interfaces.ITipo;
import br.zenrotec.core.tablemodels.combos.ComboTipoTelefone;
import br.zenrotec.entidades.ClienteTelefone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableTelefone extends AbstractTableModel implements ITableModel<ClienteTelefone> {

    protected List<ClienteTelefone> dados;
    protected String[] columns = new String[]{
        "DDD", "Telefone", "Tipo"
    };

    /**
     * Type options read once from ComboTipoTelefone in the constructor; getValueAt indexes this
     * list by position.
     */
    private List<ITipo> tipoTelefone;

    /**
     * this() runs first, so the type list is loaded before the given phones are copied into the
     * model's own list.
     */
    public TableTelefone(List<ClienteTelefone> pDados) {
        this();
        dados.addAll(pDados);
    }

    public TableTelefone() {
        this.dados = new ArrayList<>();
        tipoTelefone = new ComboTipoTelefone().getDados();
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
    public String getColumnName(int indice) {
        return columns[indice];
    }

    /**
     * All three columns are text, so even the DDD is rendered as a String.
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0:
            case 1:
            case 2:
                return String.class;
            default:
                throw new IndexOutOfBoundsException("getColumnClass"
                        + " - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        ClienteTelefone telefone = dados.get(row);
        switch (column) {
            case 0:
                return telefone.getDdd();
            case 1:
                return telefone.getTelefone();
            case 2:
                // The phone's type value is used as a position in the type list, not as a search
                // key: type 1 shows the description of the second option, so the values must line
                // up with the order of the options.
                return tipoTelefone.get(telefone.getTipo()).getDsTipo();
            default:
                throw new IndexOutOfBoundsException("getValueAt"
                        + " - A coluna com o indice:" + column + " nao existe!");
        }
    }

    /**
     * Tabela não editável: alterações são ignoradas.
     *
     * @param value Valor a ser alterado
     * @param row Linha editada
     * @param column Coluna editada
     */
    @Override
    public void setValueAt(Object value, int row, int column) {

    }

    @Override
    public boolean isEmpty() {
        return this.dados.isEmpty();
    }

    @Override
    public void clear() {
        this.dados.clear();
        this.fireTableDataChanged();
    }

    @Override
    public void addList(List<ClienteTelefone> ct) {
        // The event covers the old row count up to the new last index; 2 phones plus 1 new fires
        // row 2 only.
        int iniIndice = getRowCount();
        dados.addAll(ct);
        fireTableRowsInserted(iniIndice, getRowCount() - 1);
    }

    @Override
    public void remove(int indice) {
        dados.remove(indice);
        fireTableRowsDeleted(indice, indice);
    }

    @Override
    public void add(ClienteTelefone ct) {
        dados.add(ct);
        int lastRow = getRowCount() - 1;
        fireTableRowsInserted(lastRow, lastRow);
    }

    /**
     * Any exception from the index lookup is dropped, so a bad index returns null.
     */
    @Override
    public ClienteTelefone get(int indice) {
        ClienteTelefone p = null;
        try {
            p = dados.get(indice);
        } catch (Exception ex) {
        }
        return p;
    }

    @Override
    public ClienteTelefone get(ClienteTelefone telefone) {
        if (dados.contains(telefone)) {
            return get(dados.indexOf(telefone));
        } else {
            return null;
        }
    }

    /**
     * Only a phone already in the list by equals is replaced, and only its row is refreshed.
     */
    @Override
    public void update(ClienteTelefone ct) {
        if (dados.contains(ct)) {
            int indice = dados.indexOf(ct);
            dados.set(indice, ct);
            fireTableRowsUpdated(indice, indice);
        }

    }

    /**
     * Returns the live list; changes made through it bypass the table events.
     */
    @Override
    public List<ClienteTelefone> getAll() {
        return dados;
    }

    /**
     * Sorts by the phone's code, which is not a visible column; a positive difference puts c1
     * after c2, so codes 8 and 2 give 6 and phone 2 comes first.
     */
    @Override
    public void orderId() {
        Collections.sort(dados, new Comparator<ClienteTelefone>() {
            @Override
            public int compare(ClienteTelefone c1, ClienteTelefone c2) {
                return c1.getCdTelefone() - c2.getCdTelefone();
            }
        });
        fireTableDataChanged();
    }

    /**
     * Compares the numbers as text without case, so "10" sorts before "9" because it starts with a
     * lower character.
     */
    @Override
    public void orderName() {
        Collections.sort(dados, new Comparator<ClienteTelefone>() {
            @Override
            public int compare(ClienteTelefone c1, ClienteTelefone c2) {
                return c1.getTelefone().compareToIgnoreCase(c2.getTelefone());
            }
        });
        fireTableDataChanged();
    }

    /**
     * Refreshes the whole table, whether or not a phone was removed.
     */
    @Override
    public void remove(ClienteTelefone p) {
        dados.remove(p);
        fireTableDataChanged();
    }

    @Override
    public boolean isExists(ClienteTelefone p) {
        return this.dados.contains(p);
    }

    @Override
    public int indexOf(ClienteTelefone p) {
        return this.dados.indexOf(p);
    }
}
