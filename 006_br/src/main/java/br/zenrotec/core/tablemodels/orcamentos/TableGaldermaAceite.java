package br.zenrotec.core.tablemodels.orcamentos;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.entidades.PedidoGalderma;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * Table model for PedidoGalderma acceptance rows. It has six columns, and setValueAt changes
 * nothing.
 */
public class TableGaldermaAceite extends AbstractTableModel implements ITableModel<PedidoGalderma> {
    /**
     * Formatação de Data e hora.
     */
    private final SimpleDateFormat formatarData = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    /**
     * Lista que será carregada no Jtable.
     */
    protected List<PedidoGalderma> dados;
    /**
     * Nome das colunas do Jtable.
     */
    protected String[] columns = new String[]{
        "Status do Pedido",
        "Data e hora pedido",
        "Pedido Galderma",
        "Cliente",
        "Descrição de Pagamento",
        "Valor"
    };

    /**
     * Construtor padrão de classe. Cria a classe com dados vazios.
     */
    public TableGaldermaAceite() {
        this(new ArrayList<>(), null);
    }

    /**
     * Construtor padrão de classe. Cria a classe com dados vazios e adiciona um
     * TableModelListener.
     *
     * @param listener - Listener.
     */
    public TableGaldermaAceite(TableModelListener listener) {
        this(new ArrayList<>(), listener);
    }

    /**
     * Construtor padrão de classe. Cria a classe com dados e adiciona um
     * TableModelListener.
     *
     * @param dados - Dados.
     * @param listener - Listener.
     */
    public TableGaldermaAceite(List<PedidoGalderma> dados, TableModelListener listener) {
        // Copies the given elements into a new list, so dados must be non-null and later changes
        // to the caller's list do not reach the table.
        this.dados = new ArrayList<>();
        this.dados.addAll(dados);
        // The convenience constructors pass null here when no listener is wanted.
        this.addTableModelListener(listener);
    }

    /**
     * Construtor padrão de classe. Cria a classe com dados.
     *
     * @param dados - Dados.
     */
    public TableGaldermaAceite(List<PedidoGalderma> dados) {
        this(dados, null);
    }

    /**
     * Retorna a quantidade de linhas que a tabela deve renderizar.
     *
     * @return Quantidade de linhas.
     */
    @Override
    public int getRowCount() {
        return this.dados.size();
    }

    /**
     * Retorna a quantidade de colunas que a tabela deve renderizar.
     * 
     * @return Quantidade de colunas.
     */
    @Override
    public int getColumnCount() {
        return this.columns.length;
    }

    /**
     * Retorna a nome das colunas da tabela.
     *
     * @param column - Indice da coluna.
     * @return Nome da coluna.
     */
    @Override
    public String getColumnName(int column) {
        return this.columns[column];
    }

    /**
     * Retorna o tipo da coluna (Class).
     *
     * @param coluna - Índice da coluna.
     * @return Class.
     */
    @Override
    public Class<?> getColumnClass(int coluna) {
        // Column 5 is BigDecimal so the table can sort and align the value numerically. The other
        // columns are text.
        switch (coluna) {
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
                return BigDecimal.class;
            default:
                throw new IndexOutOfBoundsException("getColumnClass - A coluna com o indice:" + coluna + " nao existe!");
        }
    }

    /**
     * Retorna o valor da célula.
     *
     * @param row - Índice da linha.
     * @param column - Índice da coluna.
     * @return Object - Valor da célula.
     */
    @Override
    public Object getValueAt(int row, int column) {
        // An out-of-range row throws from List.get. Null fields below become "" so that no cell is
        // null.
        PedidoGalderma pedido = dados.get(row);
        switch (column) {
            case 0:
                return pedido.getDsStatusPedidoGalderma() != null ? pedido.getDsStatusPedidoGalderma() : "";
            case 1:
                return pedido.getDataHoraCriacaoSistema() != null ? formatarData.format(pedido.getDataHoraCriacaoSistema()) : "";
            case 2:
                return pedido.getCodPedido() != null ? pedido.getCodPedido() : "";
            case 3:
                return pedido.getNmCliente() != null ? pedido.getNmCliente() : "";
            case 4:
                return pedido.getDescPagamento() != null ? pedido.getDescPagamento() : "";
            case 5:
                // The value is rounded to 2 places with HALF_EVEN, so 10.125 becomes 10.12 and
                // 10.135 becomes 10.14. A null value shows as zero.
                return pedido.getVlrPedido() != null ? pedido.getVlrPedido().setScale(2, RoundingMode.HALF_EVEN) : BigDecimal.ZERO;
            default:
                throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + column + " nao existe!");
        }
    }

    /**
     * Não altera nenhum valor.
     * 
     * @param row - Índice da linha.
     * @param mensagem - Valor ignorado.
     */
    public void setValueAt(int row, String mensagem) {
        //Nada a fazer.
    }

    /**
     * Método para adicionar um objeto do table.
     *
     * @param obj - Objeto que será adicionado à tabela.
     */
    @Override
    public void add(PedidoGalderma obj) {
        this.dados.add(obj);
        // The new row is always last, so the event covers only index size - 1.
        int indice = getRowCount() - 1;
        fireTableRowsInserted(indice, indice);
    }

    /**
     * Método para atualizar um objeto na tabela.
     *
     * @param obj - Objeto que será atualizado na tabela.
     */
    @Override
    public void update(PedidoGalderma obj) {
        // Matching uses equals. The equal element is replaced by the given instance, and its row
        // is repainted.
        if (this.dados.contains(obj)) {
            int indice = this.dados.indexOf(obj);
            this.dados.set(indice, obj);
            fireTableRowsUpdated(indice, indice);
        }
    }

    /**
     * Método para adicionar vários itens ao modelo de tabela.
     *
     * @param lista - Lista de itens que será adicionado na tabela.
     */
    @Override
    public void addList(List<PedidoGalderma> lista) {
        // The start index is taken before addAll. For example, with 4 rows and 3 added, the event
        // covers rows 4 to 6.
        int indice = getRowCount();
        this.dados.addAll(lista);
        if (getRowCount() > 0) {
            this.fireTableRowsInserted(indice, getRowCount() - 1);
        }
    }

    /**
     * Método para remover um item do modelo de tabela.
     *
     * @param indice - Índice do item que será excluído da tabela.
     */
    @Override
    public void remove(int indice) {
        // An out-of-range index throws before any event is fired.
        this.dados.remove(indice);
        fireTableRowsDeleted(indice, indice);
    }

    /**
     * Método para remover um item do modelo de tabela.
     *
     * @param obj - Item que será excluído da tabela.
     */
    @Override
    public void remove(PedidoGalderma obj) {
        // The position is not known after removal by object, so a full data-changed event is
        // fired.
        this.dados.remove(obj);
        fireTableDataChanged();
    }

    /**
     * Método para verificar se um objeto existe no modelo de tabela.
     *
     * @param obj - Objeto pesquisado.
     * @return true se o objeto estiver na lista.
     */
    @Override
    public boolean isExists(PedidoGalderma obj) {
        return this.dados.contains(obj);
    }

    /**
     * Método para pegar um objeto do modelo de tabela através de um index.
     *
     * @return Objeto no index, ou null se não existir.
     */
    @Override
    public PedidoGalderma get(int indice) {
        PedidoGalderma obj = null;
        try {
            // An invalid index is reported to the user through UtilMessage, and null is returned.
            obj = this.dados.get(indice);
        } catch (Exception e) {
            UtilMessage.owner().ShowMessage(e);
        }
        return obj;
    }

    /**
     * Método para pegar um objeto do modelo de tabela.
     *
     * @return Object - objeto pesquisado na lista.
     */
    @Override
    public PedidoGalderma get(PedidoGalderma obj) {
        if (this.dados.contains(obj)) {
            return get(this.dados.indexOf(obj));
        }
        return null;
    }

    /**
     * Método para retornar toda a lista de objetos do table.
     *
     * @return java.util.List. - Lista de objetos.
     */
    @Override
    public List<PedidoGalderma> getAll() {
        // Returns the live list. Changes made through it fire no table events.
        return this.dados;
    }

    /**
     * Método para limpar o modelo de tabela.
     */
    @Override
    public void clear() {
        this.dados.clear();
        fireTableDataChanged();
    }

    /**
     * Método para pegar se a lista esta vazia ou não.
     *
     * @return true se a lista estiver vazia.
     */
    @Override
    public boolean isEmpty() {
        return this.dados.isEmpty();
    }

    /**
     * Método para orderar TableModel por ID.
     */
    @Override
    public void orderId() {
        orderId(false);
    }

    /**
     * Método para orderar TableModel por código do pedido Crescente ou Decrescente.
     *
     * @param reverse - Ordenação reversa.
     */
    public void orderId(boolean reverse) {
        // Sorts by the int value of the order code, descending when reverse is true. Every row
        // needs a non-null code.
        if (reverse) {
            java.util.Collections.sort(this.dados, new java.util.Comparator<PedidoGalderma>() {
                @Override
                public int compare(PedidoGalderma obj1, PedidoGalderma obj2) {
                    return obj2.getCodPedido().intValue() - obj1.getCodPedido().intValue();
                }
            });
        } else {
            java.util.Collections.sort(this.dados, new java.util.Comparator<PedidoGalderma>() {
                @Override
                public int compare(PedidoGalderma obj1, PedidoGalderma obj2) {
                    return obj1.getCodPedido().intValue() - obj2.getCodPedido().intValue();
                }
            });
        }
        // Fires a full refresh because every row may have moved.
        fireTableDataChanged();
    }

    @Override
    public void orderName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public int indexOf(PedidoGalderma obj) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
