/*
 * Swing table model for product search results, built from a row list and a header row that are
 * held by reference. On every call, getValueAt and getColumnClass read two company parameters from
 * RegistryGlobal. When isEmpUsaSemaforoTelevendas is true, column 6 is exposed as a classpath
 * image URL built from the cell value and typed URL. Otherwise every column is returned as stored
 * and typed String. getExibeValorLiquidoConsultaProduto is tested first, but both of its branches
 * give the same results as the branches that skip it. Apart from clear, the mutation and ordering
 * methods throw UnsupportedOperationException.
 */
package br.zenrotec.core.tablemodels.consultas;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.orcamento.entidade.ResultadoLinha;

import java.net.URL;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableResultadoConsultaProduto extends AbstractTableModel implements ITableModel<ResultadoLinha> {

    protected List<ResultadoLinha> dados;
    /**
     * The header row's cells serve as column titles and are cast to String in getColumnName.
     */
    protected ResultadoLinha columns;

    public TableResultadoConsultaProduto(List<ResultadoLinha> dados, ResultadoLinha columns) {
        // Neither list is copied, so clear also empties the caller's list, and changes the caller
        // makes show up on the next repaint.
        this.dados = dados;
        this.columns = columns;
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
        return (String) columns.get(column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        ResultadoLinha linha = dados.get(row);
        try {
            // The parameters are read again for every cell. A change to either flag therefore
            // affects the next render without rebuilding the model.
            if (RegistryGlobal.getParamEmpresa().getExibeValorLiquidoConsultaProduto()) {
                if (RegistryGlobal.getParamEmpresa().isEmpUsaSemaforoTelevendas()) {
                    // Column 6 is treated as the image column only when the header has more than
                    // six entries; otherwise index 6 falls through to the exception.
                    if (column < columns.size() && column != 6) {
                        return linha.get(column);
                    } else if (column < columns.size() && column == 6) {
                        // The cell value is placed inside a fixed resource path. A value X
                        // resolves to /br/com/zenrotec/pedido/resources/imageX.png, and
                        // Class.getResource returns null when no such resource exists.
                        return getClass().getResource("/br/com/zenrotec/pedido/resources/image" + linha.get(6) + ".png");
                    } else {
                        throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + column + " nao existe!");
                    }
                } else if (column < columns.size()) {
                    return linha.get(column);
                } else {
                    throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + column + " nao existe!");
                }
            } else if (RegistryGlobal.getParamEmpresa().isEmpUsaSemaforoTelevendas()) {
                if (column < columns.size() && column != 6) {
                    return linha.get(column);
                } else if (column < columns.size() && column == 6) {
                    return getClass().getResource("/br/com/zenrotec/pedido/resources/image" + linha.get(6) + ".png");
                } else {
                    throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + column + " nao existe!");
                }
            } else {
                if (column < columns.size()) {
                    return linha.get(column);
                } else {
                    throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + column + " nao existe!");
                }
            }
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public Class<?> getColumnClass(int column) {
        // This method must follow the same branching as getValueAt, so column 6 is typed URL
        // exactly when getValueAt returns a URL there.
        if (RegistryGlobal.getParamEmpresa().getExibeValorLiquidoConsultaProduto()) {
            if (RegistryGlobal.getParamEmpresa().isEmpUsaSemaforoTelevendas()) {
                if (column < columns.size() && column != 6) {
                    return String.class;
                } else if (column < columns.size() && column == 6) {
                    // The renderer JTable picks for column 6 follows from this class, so String
                    // and URL typing must stay in step with the flag.
                    return URL.class;
                } else {
                    throw new IndexOutOfBoundsException("getColumnClass - A coluna com o índice: " + column + " não existe!");
                }
            } else if (column < columns.size()) {
                return String.class;
            } else {
                throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + column + " nao existe!");
            }
        } else if (RegistryGlobal.getParamEmpresa().isEmpUsaSemaforoTelevendas()) {
            if (column < columns.size() && column != 6) {
                return String.class;
            } else if (column < columns.size() && column == 6) {
                return URL.class;
            } else {
                throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + column + " nao existe!");
            }
        } else {
            // With the semaphore flag off, every existing column is typed String, including column
            // 6.
            if (column < columns.size()) {
                return String.class;
            } else {
                throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + column + " nao existe!");
            }
        }
    }

    @Override
    public void add(ResultadoLinha linha) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void addList(List<ResultadoLinha> list) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void update(ResultadoLinha linha) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void remove(int index) {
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
    public ResultadoLinha get(int index) {
        // Any lookup failure, including an index out of range, is swallowed and returns null.
        ResultadoLinha linha = null;
        try {
            linha = dados.get(index);
        } catch (Exception e) {
        }
        return linha;
    }

    @Override
    public ResultadoLinha get(ResultadoLinha linha) {
        // The lookup uses equals and returns the first stored element that matches.
        if (dados.contains(linha)) {
            return get(dados.indexOf(linha));
        }
        return null;
    }

    @Override
    public List<ResultadoLinha> getAll() {
        return dados;
    }

    @Override
    public void clear() {
        // The table is notified after the shared list is emptied so an attached JTable shows no
        // rows.
        dados.clear();
        fireTableDataChanged();
    }

    @Override
    public boolean isEmpty() {
        return dados.isEmpty();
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
    public int indexOf(ResultadoLinha linha) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
