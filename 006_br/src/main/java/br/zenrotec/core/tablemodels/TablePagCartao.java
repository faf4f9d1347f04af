/*
 * Presents card payments as a five-column Swing table of card type, card number, security code,
 * expiry and amount to receive, each column declared as String. The constructor that takes a list
 * keeps that list as the backing store rather than copying it, so the caller and the table share
 * one list. Adding rows fires insert events for the new positions, removal by index fires a delete
 * event, and lookups match entries by equals.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.interfaces.ITipo;
import br.zenrotec.orcamento.entidade.televendas.OrcPagCartao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TablePagCartao extends AbstractTableModel implements ITableModel<OrcPagCartao> {

    /**
     * Rows in display order. The list is shared with whoever passed it to the constructor and with
     * callers of getAll.
     */
    protected List<OrcPagCartao> dados;
    /**
     * Header texts. Their count sets getColumnCount and must line up with the cases in
     * getColumnClass and getValueAt.
     */
    protected String[] columns = new String[]{"Tipo cartão", "Numero do cartão", "Cód. de Segurança", "Validade", "Valor"};
    private List<ITipo> tipoCartao;

    public TablePagCartao() {
        dados = new ArrayList<OrcPagCartao>();
    }

    public TablePagCartao(List<OrcPagCartao> dados) {
        this();
        // Replaces the list just created by this() with the caller's own list.
        this.dados = dados;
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
                return String.class;
            case 2:
                return String.class;
            case 3:
                return String.class;
            case 4:
                return String.class;
            default:
                throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // No bounds check: an index outside the list throws from List.get.
        OrcPagCartao cartao = dados.get(rowIndex);
        switch (columnIndex) {
            case 0:
                // Each cell returns the getter's value as it is, with no formatting applied here.
                return cartao.getCdTipoCartao();
            case 1:
                return cartao.getNrCartao();
            case 2:
                return cartao.getCdSeguranca();
            case 3:
                return cartao.getValidade();
            case 4:
                return cartao.getVlrReceber();
            default:
                throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    }

    @Override
    public void add(OrcPagCartao cartao) {
        dados.add(cartao);
        // Index of the appended row, computed after the add as the size minus one.
        int ultimaLinha = this.getRowCount() - 1;
        fireTableRowsInserted(ultimaLinha, ultimaLinha);
    }

    @Override
    public void addList(List<OrcPagCartao> list) {
        // The old size is the first new row. With 2 rows and 1 added, the event spans row 2 to 2.
        int atual = this.getRowCount();
        dados.addAll(list);
        this.fireTableRowsInserted(atual, this.getRowCount() - 1);
    }

    @Override
    public void update(OrcPagCartao cartao) {
        if (dados.contains(cartao)) {
            int indice = dados.indexOf(cartao);
            // Replacement uses equals at the first match; a card not in the list is ignored.
            dados.set(indice, cartao);
            fireTableRowsUpdated(indice, indice);
        }
    }

    @Override
    public void remove(int index) {
        // Removes by position, then reports that single row deleted so the view shifts later rows
        // up.
        dados.remove(index);
        fireTableRowsDeleted(index, index);
    }

    @Override
    public void remove(OrcPagCartao item) {
    }

    @Override
    public boolean isExists(OrcPagCartao item) {
        return false;
    }

    @Override
    public OrcPagCartao get(int index) {
        OrcPagCartao pag = null;
        try {
            // Any exception from the lookup yields null instead.
            pag = dados.get(index);
        } catch (Exception ex) {
        }
        return pag;
    }

    @Override
    public OrcPagCartao get(OrcPagCartao item) {
        // Returns the stored card equal to the argument, or null if none is present.
        if (dados.contains(item)) {
            return this.get(dados.indexOf(item));
        }
        return null;
    }

    @Override
    public List<OrcPagCartao> getAll() {
        return dados;
    }

    @Override
    public void clear() {
        dados.clear();
    }

    @Override
    public boolean isEmpty() {
        return dados.isEmpty();
    }

    @Override
    public void orderId() {
        Collections.sort(dados, new Comparator<OrcPagCartao>() {
            @Override
            public int compare(OrcPagCartao o1, OrcPagCartao o2) {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        });
    }

    @Override
    public void orderName() {
        Collections.sort(dados, new Comparator<OrcPagCartao>() {
            @Override
            public int compare(OrcPagCartao o1, OrcPagCartao o2) {
                throw new UnsupportedOperationException("Not supported yet.");
            }
        });
    }

    @Override
    public int indexOf(OrcPagCartao item) {
        // Returns the position by equals, or -1 when absent.
        return dados.indexOf(item);
    }
}
