/*
 * Swing table model over a list of Orcamento rows for the order panels. Row operations change the
 * list and fire the matching table event so the view repaints. Lookups match rows by equals
 * through List.indexOf. Subclasses replace the columns array and override getColumnClass and
 * getValueAt, as the check-box variant does. Rows can be ordered by order code or by delivery
 * time.
 */
package br.zenrotec.core.tablemodels.orcamentos;

import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoTelevendas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * Base dos modelos de tabela de pedidos dos painéis: lista de pedidos, colunas definidas pela
 * subclasse e ordenações comuns.
 */
public class TableBasicOrcamento extends AbstractTableModel implements ITableModel<Orcamento> {

    /**
     * Kept as given, not copied, so the caller's list and the table share rows; getAll returns
     * this same list.
     */
    protected List<Orcamento> dados;
    /**
     * Protected so subclasses can replace the headers; getColumnCount follows its length.
     */
    protected String[] columns = new String[]{"Pedido", "Data e hora registro", "Data e hora entrega", "Prazo", "Cliente"};

    public TableBasicOrcamento() {
        this(new ArrayList<Orcamento>(), null);
    }

    public TableBasicOrcamento(List<Orcamento> dados) {
        this(dados, null);
    }

    public TableBasicOrcamento(TableModelListener listener) {
        this(new ArrayList<Orcamento>(), listener);
    }

    public TableBasicOrcamento(List<Orcamento> dados, TableModelListener listener) {
        this.dados = dados == null ? new ArrayList<Orcamento>() : dados;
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
        // The order code and Prazo columns are Integer, so the table sorts and aligns them as
        // numbers.
        return columnIndex == 0 || columnIndex == 3 ? Integer.class : String.class;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Orcamento oc = dados.get(rowIndex);
        OrcamentoTelevendas ot = oc.getOrcamentoTelevendas();
        switch (columnIndex) {
            case 0:
                return oc.getCdOrc();
            case 1:
                // A missing date displays as "" instead of reaching the formatter.
                return ot.getDthrPedido() != null ? Utils.formatoDataHora.format(ot.getDthrPedido()) : "";
            case 2:
                return ot.getEntDthr() != null ? Utils.formatoDataHora.format(ot.getEntDthr()) : "";
            case 3:
                return ot.getPrazo();
            case 4:
                return oc.getCliente() != null ? oc.getCliente().getNmCli() : "";
        }
        // Reached only for a column index outside 0 to 4.
        throw new IndexOutOfBoundsException("getValueAt - A coluna com o indice:" + columnIndex + " nao existe!");
    }

    @Override
    public void add(Orcamento dado) {
        // Works as insert-or-replace: an equal row is replaced in place with an update event, and
        // otherwise the row is appended with an insert event.
        int index = indexOf(dado);
        if (index >= 0) {
            dados.set(index, dado);
            fireTableRowsUpdated(index, index);
        } else {
            dados.add(dado);
            fireTableRowsInserted(dados.size() - 1, dados.size() - 1);
        }
    }

    @Override
    public void addList(List<Orcamento> lista) {
        // Appends without checking for equal rows, unlike add.
        dados.addAll(lista);
        fireTableDataChanged();
    }

    @Override
    public void update(Orcamento dado) {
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
    public void remove(Orcamento dado) {
        // An absent row gives -1, which remove(int) ignores.
        remove(indexOf(dado));
    }

    @Override
    public boolean isExists(Orcamento dado) {
        return dados.contains(dado);
    }

    @Override
    public Orcamento get(int index) {
        // Any out-of-range index, including -1 from indexOf, gives null.
        return index >= 0 && index < dados.size() ? dados.get(index) : null;
    }

    @Override
    public Orcamento get(Orcamento obj) {
        return get(indexOf(obj));
    }

    @Override
    public List<Orcamento> getAll() {
        return dados;
    }

    @Override
    public void orderName() {
        // No ordering by name exists here; this sorts by order code.
        orderId();
    }

    @Override
    public void orderId() {
        orderId(true);
    }

    public void orderId(boolean crescente) {
        Comparator<Orcamento> c = Comparator.comparingInt(Orcamento::getCdOrc);
        // Descending reuses the same comparator reversed. For example, codes 3, 1, 2 become 1, 2,
        // 3 ascending or 3, 2, 1 descending.
        Collections.sort(dados, crescente ? c : c.reversed());
        fireTableDataChanged();
    }

    /**
     * Ordena pela data e hora de entrega; pedidos sem data vão para o fim.
     */
    public void orderDthrEntrega() {
        // A row without a televendas part counts as having no date. For example, 10:00, none,
        // 09:00 sort as 09:00, 10:00, none.
        Collections.sort(dados, Comparator.comparing(TableBasicOrcamento::dthrEntrega,
                Comparator.nullsLast(Comparator.<Date>naturalOrder())));
        fireTableDataChanged();
    }

    private static Date dthrEntrega(Orcamento o) {
        OrcamentoTelevendas ot = o.getOrcamentoTelevendas();
        return ot == null ? null : ot.getEntDthr();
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
    public int indexOf(Orcamento obj) {
        return dados.indexOf(obj);
    }
}
