/*
 * Read-only Swing table model that shows a ResultadoConsulta. Rows come from getDados and the
 * header row from getCabecalho, and both are kept by reference without copying. All cells are
 * reported as String. Most ITableModel mutation and ordering methods throw
 * UnsupportedOperationException. clear empties the shared row list, and removeColumn deletes one
 * column from the header and from every row.
 */
package br.zenrotec.core.tablemodels.consultas;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.entidades.ResultadoConsulta;
import br.zenrotec.orcamento.entidade.ResultadoLinha;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableBasicConsulta extends AbstractTableModel implements ITableModel<ResultadoLinha> {

    protected List<ResultadoLinha> dados;
    /**
     * The header is itself a ResultadoLinha, and each of its cells is used as a column title.
     */
    protected ResultadoLinha columns;

    public TableBasicConsulta(ResultadoConsulta consulta) {
        super();

        dados = consulta.getDados();
        columns = consulta.getCabecalho();
    }

    @Override
    public int getRowCount() {
        return dados.size();
    }

    @Override
    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public String getColumnName(int column) {
        // A header cell that is not a String causes a ClassCastException here.
        return (String) columns.get(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        // Only the upper bound is checked. Any column below the header width is typed String.
        if (column < columns.size()) {
            return String.class;
        } else {
            throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + column + " nao existe!");
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        ResultadoLinha linha = dados.get(row);

        // The column is checked against the header width, not against this row's own length, so a
        // shorter row fails inside linha.get.
        if (column < columns.size()) {
            return linha.get(column);
        } else {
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

    @Override
    public void clear() {
        dados.clear();
        // The table is notified so an attached JTable redraws with zero rows. The emptied list is
        // the one obtained from getDados.
        fireTableDataChanged();
    }

    @Override
    public void addList(List<ResultadoLinha> list) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void remove(int index) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void add(ResultadoLinha linha) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ResultadoLinha get(int index) {
        ResultadoLinha linha = null;
        // Any failure, such as an index out of range, is swallowed, so the caller gets null
        // instead of an exception.
        try {
            linha = dados.get(index);
        } catch (Exception e) {
        }
        return linha;
    }

    @Override
    public ResultadoLinha get(ResultadoLinha linha) {
        // The row is found by equals, and the first matching stored element is returned, not
        // necessarily the argument itself.
        if (dados.contains(linha)) {
            return get(dados.indexOf(linha));
        }
        return null;
    }

    @Override
    public void update(ResultadoLinha linha) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public List<ResultadoLinha> getAll() {
        return dados;
    }

    @Override
    public void orderId() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void orderName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void remove(ResultadoLinha linha) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isExists(ResultadoLinha linha) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int indexOf(ResultadoLinha linha) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    /**
     * The same position is removed from the header and then from each row, so titles and cells
     * stay aligned. For example, with header [A, B, C], removeColumn(1) leaves [A, C], and every
     * row loses its second cell.
     */
    public void removeColumn(int index) {

        columns.removeFromPosition(index);

        for (ResultadoLinha linha: dados) {
            linha.removeFromPosition(index);
        }

    }
}
