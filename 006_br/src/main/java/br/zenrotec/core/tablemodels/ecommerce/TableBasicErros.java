/*
 * Adapts a list of EventoErro records to a Swing JTable. The protected list dados holds one record
 * per row, the columns array gives the headers and the column count, and getValueAt maps each
 * column index to one getter of the record. Every mutating method changes dados first and then
 * fires the matching AbstractTableModel event, so attached tables repaint only the rows affected.
 */
package br.zenrotec.core.tablemodels.ecommerce;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.ecommerce.EventoErro;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

public abstract class TableBasicErros extends AbstractTableModel implements ITableModel<EventoErro> {

    /**
     * Row store, where element i is row i in every attached table. Constructors copy into it, so
     * the caller's list is never held.
     */
    protected List<EventoErro> dados = new ArrayList<>();
    /**
     * Headers by column index. Entry k must describe what case k of getValueAt returns, and the
     * array length sets getColumnCount.
     */
    protected String[] columns = new String[]{"Data Cadastro", "Tipo", "Mensagem", "Detalhes", "ID", "Json Recebido", "Json Enviado", "Código Entidade"};

    public TableBasicErros() {
        this(new ArrayList(), null);
    }

    public TableBasicErros(TableModelListener listener) {
        this(new ArrayList(), listener);
    }

    public TableBasicErros(List<EventoErro> dados, TableModelListener listener) {
        this.dados.addAll(dados);
        this.addTableModelListener(listener);
    }

    public TableBasicErros(List<EventoErro> l) {
        this(l, null);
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
            case 5:
                return String.class;
            case 6:
                return String.class;
            case 7:
                return String.class;
        }
         throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + columnIndex + " nao existe!");
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        EventoErro dado = dados.get(rowIndex);
        switch (columnIndex) {
            case 0:
                // A null registration date yields an empty cell instead of reaching the formatter.
                return (dado.getDataCadastro() != null ?  Utils.formatoDataHoraSimples.format(dado.getDataCadastro()) : "");
            case 1:
                return dado.getTipoJob();
            case 2:
                return dado.getMensagem();
            case 3:
                return dado.getDetalhesExcecao();
            case 4:
                return dado.getMessageId();
            case 5:
                 return dado.getJsonRecebido();
            case 6:
                 return dado.getJsonEnviado();
            case 7:
                 return dado.getCodigoEntidade();
            default:
                throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }

    @Override
    public void setValueAt(Object o, int i, int i1) {
    }

    @Override
    public void add(EventoErro dado) {
        dados.add(dado);
        // The appended record is the last row: with 3 rows before, the size becomes 4 and the
        // event covers row 3 only.
        int i = getRowCount() - 1;
        fireTableRowsInserted(i, i);
    }

    @Override
    public void addList(List<EventoErro> dados) {
        int inicio = getRowCount();
        this.dados.addAll(dados);
        // Fires only when something was appended, so an empty list sends no event; 5 rows plus 3
        // new ones reports rows 5 to 7.
        if (getRowCount() > inicio) {
            fireTableRowsInserted(inicio, getRowCount() - 1);
        }
    }

    @Override
    public void update(EventoErro dado) {
        int i;
        // Matching uses equals, so the argument may be another instance equal to the stored one,
        // and it replaces that element so its current values show. No match means no change and no
        // event.
        if (dados.contains(dado)) {
            i = dados.indexOf(dado);
            dados.set(i, dado);
            fireTableRowsUpdated(i, i);
        }
    }

    @Override
    public void remove(int index) {
        dados.remove(index);
        fireTableRowsDeleted(index, index);
    }

    @Override
    public void remove(EventoErro d) {
        // Removes only the first equal element and fires a full refresh even when none matched.
        dados.remove(d);
        fireTableDataChanged();
    }

    @Override
    public boolean isExists(EventoErro d) {
        return dados.contains(d);
    }

    @Override
    public EventoErro get(int row) {
        EventoErro retorno = null;
        try {
            retorno = dados.get(row);
        } catch (Exception e) {
            // An index out of range is reported to the user through UtilMessage rather than
            // thrown, and null is returned.
            UtilMessage.owner().ShowMessage(e);
        }
        return retorno;
    }

    @Override
    public EventoErro get(EventoErro d) {
        if (dados.contains(d)) {
            return get(dados.indexOf(d));
        } else {
            return null;
        }
    }

    @Override
    public List<EventoErro> getAll() {
        // This is the live internal list, not a copy: changes made through it fire no events, so
        // callers must notify the table themselves.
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
     * Fires a full data-changed event so views redraw dados in its current order.
     */
    public void orderId(boolean asc) {
        fireTableDataChanged();
    }

    @Override
    public void orderName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int indexOf(EventoErro d) {
        return dados.indexOf(d);
    }

}
