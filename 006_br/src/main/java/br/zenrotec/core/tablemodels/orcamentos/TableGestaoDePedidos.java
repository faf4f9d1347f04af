/*
 * Table model for the order-management screen. Each OrcamentoGestaoDePedidos row fills nineteen
 * columns. The first column is a check box whose state is stored on the row itself through
 * setSelecionado. Rows are matched by televendas order code plus filial rather than by equals. The
 * batch-action queries build on getSelecionados and filter the checked rows by getCdNf, label
 * status or error text.
 */
package br.zenrotec.core.tablemodels.orcamentos;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.OrcamentoGestaoDePedidos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * Pedidos da tela de gestão de pedidos; a primeira coluna marca o pedido para as ações em lote.
 */
public class TableGestaoDePedidos extends AbstractTableModel implements ITableModel<OrcamentoGestaoDePedidos> {

    /**
     * A private copy of the constructor's list, so later changes to the caller's list do not reach
     * the table; getAll still exposes this copy directly.
     */
    protected List<OrcamentoGestaoDePedidos> dados;
    /**
     * The column order must match the cases in getValueAt and getColumnClass.
     */
    protected String[] columns = new String[]{"", "Pedido", "Data registro", "Data entrega", "Cliente", "Origem",
        "Pedido Linx IO", "Pedido marketplace", "Tipo entrega", "Itens", "Valor bruto", "Desconto", "Erro", "NF-e",
        "Status", "DANFe", "Etiqueta", "Valor líquido", "Filial"};

    public TableGestaoDePedidos() {
        this(new ArrayList<>());
    }

    public TableGestaoDePedidos(List<OrcamentoGestaoDePedidos> dados) {
        this(dados, null);
    }

    public TableGestaoDePedidos(TableModelListener listener) {
        this(new ArrayList<>(), listener);
    }

    public TableGestaoDePedidos(List<OrcamentoGestaoDePedidos> dados, TableModelListener listener) {
        // The list argument must not be null; copying it is what keeps the model apart from the
        // caller's list.
        this.dados = new ArrayList<>(dados);
        if (listener != null) {
            addTableModelListener(listener);
        }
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
    public Class<?> getColumnClass(int columnIndex) {
        // The order code, item count and filial columns are Integer so they sort as numbers; the
        // money columns are formatted strings.
        switch (columnIndex) {
            case 0:
                return Boolean.class;
            case 1:
            case 9:
            case 18:
                return Integer.class;
            default:
                return String.class;
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        OrcamentoGestaoDePedidos p = dados.get(rowIndex);
        switch (columnIndex) {
            case 0:
                return p.isSelecionado();
            case 1:
                return p.getCodigoPedidoTelevendas();
            case 2:
                return p.getDtHrRegistro() != null ? Utils.formatoDataHora.format(p.getDtHrRegistro()) : "";
            case 3:
                return p.getDtHrEntrega() != null ? Utils.formatoDataHora.format(p.getDtHrEntrega()) : "";
            case 4:
                // The client column reads getNmFant, not the getNmCli used by TableBasicOrcamento.
                return p.getCliente() != null ? p.getCliente().getNmFant() : "";
            case 5:
                return p.getOrigemDaVenda();
            case 6:
                return p.getCodigoPedidoLinxIO();
            case 7:
                return p.getCodigoPedidoMarketPlace();
            case 8:
                return p.getTipoEntrega();
            case 9:
                return p.getQtdTotalItensDoPedido();
            case 10:
                return formatar(p.getValorBrutoDoPedido());
            case 11:
                return formatar(p.getValorDescontoDoPedido());
            case 12:
                // One column covers three error sources; getErro decides which one wins.
                return getErro(p);
            case 13:
                // The NF-e, DANFe and label columns turn their values into text, with "" when a
                // value is absent.
                return p.getNumeroNFe() != null ? String.valueOf(p.getNumeroNFe()) : "";
            case 14:
                return p.getStatusPedidoTelaGestaoPedidos() != null ? p.getStatusPedidoTelaGestaoPedidos().getDescricao() : "";
            case 15:
                return p.getStatusDaImpressaoDaDanfe() != null ? String.valueOf(p.getStatusDaImpressaoDaDanfe()) : "";
            case 16:
                return p.getStatusEtiquetaTransporteImpressao() != null ? String.valueOf(p.getStatusEtiquetaTransporteImpressao()) : "";
            case 17:
                return formatar(p.getValorLiquidoDoPedido());
            case 18:
                return p.getCdFilial();
        }
        throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
    }

    @Override
    public void add(OrcamentoGestaoDePedidos dado) {
        // Appends without looking for a matching row, unlike update and isExists.
        dados.add(dado);
        fireTableRowsInserted(dados.size() - 1, dados.size() - 1);
    }

    @Override
    public void addList(List<OrcamentoGestaoDePedidos> lista) {
        dados.addAll(lista);
        fireTableDataChanged();
    }

    @Override
    public void update(OrcamentoGestaoDePedidos dado) {
        int index = indexOf(dado);
        if (index >= 0) {
            dados.set(index, dado);
            fireTableRowsUpdated(index, index);
        }
    }

    @Override
    public void remove(int indice) {
        if (indice >= 0 && indice < dados.size()) {
            dados.remove(indice);
            fireTableRowsDeleted(indice, indice);
        }
    }

    @Override
    public void remove(OrcamentoGestaoDePedidos dado) {
        // An unmatched row gives -1, which remove(int) ignores.
        remove(indexOf(dado));
    }

    @Override
    public boolean isExists(OrcamentoGestaoDePedidos dado) {
        return indexOf(dado) >= 0;
    }

    @Override
    public OrcamentoGestaoDePedidos get(int index) {
        return index >= 0 && index < dados.size() ? dados.get(index) : null;
    }

    @Override
    public OrcamentoGestaoDePedidos get(OrcamentoGestaoDePedidos obj) {
        return get(indexOf(obj));
    }

    @Override
    public List<OrcamentoGestaoDePedidos> getAll() {
        return dados;
    }

    @Override
    public void orderName() {
        orderId();
    }

    @Override
    public void orderId() {
        // orderName also ends up here; this sorts ascending by televendas order code only.
        Collections.sort(dados, Comparator.comparingInt(OrcamentoGestaoDePedidos::getCodigoPedidoTelevendas));
        fireTableDataChanged();
    }

    @Override
    public boolean isEmpty() {
        return dados.isEmpty();
    }

    @Override
    public void clear() {
        dados.clear();
        fireTableDataChanged();
    }

    @Override
    public int indexOf(OrcamentoGestaoDePedidos obj) {
        for (int i = 0; i < dados.size(); i++) {
            // Two rows match only when both the order code and the filial are equal, so the same
            // code in two filiais stays as two rows. obj must not be null.
            if (dados.get(i).getCodigoPedidoTelevendas() == obj.getCodigoPedidoTelevendas() && dados.get(i).getCdFilial() == obj.getCdFilial()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return columnIndex == 0;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if (columnIndex == 0) {
            // Any value other than Boolean.TRUE, null included, unchecks the row.
            dados.get(rowIndex).setSelecionado(Boolean.TRUE.equals(aValue));
            fireTableCellUpdated(rowIndex, columnIndex);
        }
    }

    public void orderDtHrRegistro(boolean crescente) {
        // Ascending, rows without a registration time come last. Reversing the whole comparator
        // puts them first when descending.
        Comparator<OrcamentoGestaoDePedidos> c = Comparator.comparing(OrcamentoGestaoDePedidos::getDtHrRegistro,
                Comparator.nullsLast(Comparator.<java.util.Date>naturalOrder()));
        Collections.sort(dados, crescente ? c : c.reversed());
        fireTableDataChanged();
    }

    /**
     * Checked rows in current table order; each query below scans them again.
     */
    public List<OrcamentoGestaoDePedidos> getSelecionados() {
        List<OrcamentoGestaoDePedidos> lista = new ArrayList<>();
        for (OrcamentoGestaoDePedidos p : dados) {
            if (p.isSelecionado()) {
                lista.add(p);
            }
        }
        return lista;
    }

    public boolean isAlgumItemSelecionado() {
        return !getSelecionados().isEmpty();
    }

    public boolean isAlgumItemSelecionadoComNFeGerada() {
        return !obterListaOrcamentoGestaoDePedidosComNFeSelecionado().isEmpty();
    }

    public boolean isAlgumItemSelecionadoComEtiquetaGerada() {
        return !obterListaOrcamentoGestaoDePedidosComEtiquetaTransporteSelecionado().isEmpty();
    }

    public boolean isAlgumItemSelecionadoComStatusErroPreFaturaOuErroNFe() {
        // True when any checked row has a pre-invoice error or an NF-e error.
        return !obterListaPedidoVendaComErroPreFaturaSelecionado().isEmpty()
                || !obterListaOrcamentoGestaoDePedidosComErroNFeSelecionado().isEmpty();
    }

    public List<OrcamentoGestaoDePedidos> obterListaOrcamentoGestaoDePedidosComNFeSelecionado() {
        List<OrcamentoGestaoDePedidos> lista = new ArrayList<>();
        for (OrcamentoGestaoDePedidos p : getSelecionados()) {
            // An NF-e counts as generated when getCdNf is above zero.
            if (p.getCdNf() > 0) {
                lista.add(p);
            }
        }
        return lista;
    }

    public List<OrcamentoGestaoDePedidos> obterListaOrcamentoGestaoDePedidosComEtiquetaTransporteSelecionado() {
        List<OrcamentoGestaoDePedidos> lista = new ArrayList<>();
        for (OrcamentoGestaoDePedidos p : getSelecionados()) {
            // Any non-null label status counts as a generated label.
            if (p.getStatusEtiquetaTransporteImpressao() != null) {
                lista.add(p);
            }
        }
        return lista;
    }

    public List<OrcamentoGestaoDePedidos> obterListaOrcamentoGestaoDePedidosComErroNFeSelecionado() {
        List<OrcamentoGestaoDePedidos> lista = new ArrayList<>();
        for (OrcamentoGestaoDePedidos p : getSelecionados()) {
            // Either getErroValidacaoNFe or getErroNFeLoteSai text counts.
            if (isPreenchido(p.getErroValidacaoNFe()) || isPreenchido(p.getErroNFeLoteSai())) {
                lista.add(p);
            }
        }
        return lista;
    }

    public List<OrcamentoGestaoDePedidos> obterListaPedidoVendaComErroPreFaturaSelecionado() {
        List<OrcamentoGestaoDePedidos> lista = new ArrayList<>();
        for (OrcamentoGestaoDePedidos p : getSelecionados()) {
            if (isPreenchido(p.getErroValidacaoPreFatura())) {
                lista.add(p);
            }
        }
        return lista;
    }

    private static String getErro(OrcamentoGestaoDePedidos p) {
        // Precedence is the pre-invoice validation text, then the NF-e validation text, then
        // getErroNFeLoteSai. For example, when only the last one is filled, that text is shown.
        if (isPreenchido(p.getErroValidacaoPreFatura())) {
            return p.getErroValidacaoPreFatura();
        }
        if (isPreenchido(p.getErroValidacaoNFe())) {
            return p.getErroValidacaoNFe();
        }
        return isPreenchido(p.getErroNFeLoteSai()) ? p.getErroNFeLoteSai() : "";
    }

    private static boolean isPreenchido(String s) {
        // Text made only of whitespace counts as empty.
        return s != null && !s.trim().isEmpty();
    }

    private static String formatar(java.math.BigDecimal valor) {
        // Two decimals in the default locale, so 12.5 shows as "12.50" or "12,50" depending on the
        // locale; null shows "".
        return valor != null ? String.format("%.2f", valor) : "";
    }
}
