/*
 * A Swing table model that lists dispatch-and-return records for orders, reading most columns
 * through the order attached to each record. Order total and payment amounts are turned into text
 * with a shared number format. The cash and change columns come from the first cash payment of the
 * order, and the amount-to-receive column adds up all payments. The POS status and return reason
 * columns fall back to an empty string when the linked object is missing. Every change to the row
 * list fires the matching table event, and the edit hook ignores all input.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.enums.EMoeda;
import br.zenrotec.core.interfaces.ITableModel;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.posconnect.pedido.PedidoPOSConnect;
import br.zenrotec.orcamento.entidade.televendas.OrcPag;
import br.zenrotec.orcamento.entidade.televendas.SaidaRetorno;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class TableSaidaRetorno extends AbstractTableModel implements ITableModel<SaidaRetorno> {

    protected List<SaidaRetorno> dados;
    protected String[] columns = new String[]{
        "Código", "Valor Pedido", "Valor Dinheiro", "Valor Troco", "Valor Receber", "Status POS", "Motivo Retorno", "Entregue"
    };

    /**
     * Copies the given elements into this model's own ArrayList, so later adding to or removing
     * from the caller's list does not change the table.
     */
    public TableSaidaRetorno(List<SaidaRetorno> pDados) {
        this();
        dados.addAll(pDados);
    }

    public TableSaidaRetorno() {
        this.dados = new ArrayList<>();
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
     * Columns 1 to 6 are reported as String because getValueAt returns the amounts as text that is
     * already formatted; column 7 is Boolean so a JTable renders it as a checkbox.
     */
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return Integer.class;
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                return String.class;
            case 7:
                return Boolean.class;
            default:
                throw new IndexOutOfBoundsException("getColumnClass"
                        + " - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        // The order and its POS link are fetched before the switch, so every column, even column
        // 0, needs getOrcamento to return non-null for this row.
        SaidaRetorno saidaRetorno = dados.get(row);
        Orcamento orcamento = saidaRetorno.getOrcamento();
        PedidoPOSConnect posConnect = orcamento.getPedidoPOSConnect();
        switch (column) {
            case 0:
                return saidaRetorno.getCdOrc();
            case 1:
                return Utils.formatoNR.format(orcamento.getVlrTot());
            case 2:
                // Only the first payment whose currency is DINHEIRO counts; a second cash payment
                // on the same order is not shown in this column.
                for (OrcPag orcPag : orcamento.getOrcPagamentos()) {
                    if (orcPag.getTipoPag().getMoeda().equals(EMoeda.DINHEIRO)) {
                        return Utils.formatoNR.format(orcPag.getVlrPag());
                    }
                }
                // With no cash payment, or an empty payment list, the column shows zero in the
                // same number format.
                return Utils.formatoNR.format(0);
            case 3:
                for (OrcPag orcPag : orcamento.getOrcPagamentos()) {
                    if (orcPag.getTipoPag().getMoeda().equals(EMoeda.DINHEIRO)) {
                        return Utils.formatoNR.format(orcPag.getVlrTroco());
                    }
                }
                return Utils.formatoNR.format(0);
            case 4:
                // Sums every payment of any currency as a float; payments of 10.50 in cash and
                // 20.00 by card show 30.50.
                float valor = 0.0f;
                for (OrcPag orcPag : orcamento.getOrcPagamentos()) {
                    valor += orcPag.getVlrPag();
                }
                return Utils.formatoNR.format(valor);
            case 5:
                // Both the POS link and its status are checked for null, so orders without a POS
                // record show an empty cell.
                if (posConnect != null && posConnect.getStatusPedidoPOSConnect() != null) {
                    return posConnect.getStatusPedidoPOSConnect().getDescricao();
                } else {
                    return "";
                }
            case 6:
                if (saidaRetorno.getMotivoRetorno() != null) {
                    return saidaRetorno.getMotivoRetorno().getDsRetorno();
                } else {
                    return "";
                }
            case 7:
                // Returned as a Boolean to match the Boolean class reported for column 7.
                return saidaRetorno.isEntregue();
            default:
                throw new IndexOutOfBoundsException("getValueAt"
                        + " - A coluna com o indice:" + column + " nao existe!");
        }
    }

    /**
     * Tabela não editável: alterações são ignoradas.
     *
     * @param value Valor a ser alterado
     * @param row   Linha editada
     * @param column    Coluna editada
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
    public void addList(List<SaidaRetorno> saidaRetornos) {
        int iniIndice = getRowCount();
        dados.addAll(saidaRetornos);
        fireTableRowsInserted(iniIndice, getRowCount() - 1);
    }

    @Override
    public void remove(int indice) {
        dados.remove(indice);
        fireTableRowsDeleted(indice, indice);
    }

    @Override
    public void add(SaidaRetorno saidaRetorno) {
        dados.add(saidaRetorno);
        int lastRow = getRowCount() - 1;
        fireTableRowsInserted(lastRow, lastRow);
    }

    /**
     * Out-of-range indexes return null because the list exception is caught and dropped.
     */
    @Override
    public SaidaRetorno get(int indice) {
        SaidaRetorno p = null;
        try {
            p = dados.get(indice);
        } catch (Exception ex) {
        }
        return p;
    }

    @Override
    public SaidaRetorno get(SaidaRetorno saidaRetorno) {
        if (dados.contains(saidaRetorno)) {
            return get(dados.indexOf(saidaRetorno));
        } else {
            return null;
        }
    }

    @Override
    public List<SaidaRetorno> getAll() {
        return dados;
    }

    /**
     * Sorts ascending by order code; a positive difference puts c1 after c2, so codes 12 and 7
     * give 5 and order 7 comes first.
     */
    @Override
    public void orderId() {
        Collections.sort(dados, new Comparator<SaidaRetorno>() {
            @Override
            public int compare(SaidaRetorno c1, SaidaRetorno c2) {
                return c1.getCdOrc() - c2.getCdOrc();
            }
        });
        fireTableDataChanged();
    }

    /**
     * This model has no name column to sort by, so name ordering falls back to code ordering.
     */
    @Override
    public void orderName() {
        orderId();
    }

    /**
     * Relies on equals to find the row to replace; a record that matches nothing is ignored and no
     * event is fired.
     */
    @Override
    public void update(SaidaRetorno saidaRetorno) {
        if (dados.contains(saidaRetorno)) {
            int indice = dados.indexOf(saidaRetorno);
            dados.set(indice, saidaRetorno);
            fireTableRowsUpdated(indice, indice);
        }
    }

    /**
     * Fires a full data-changed event whether or not anything was removed.
     */
    @Override
    public void remove(SaidaRetorno saidaRetorno) {
        dados.remove(saidaRetorno);
        fireTableDataChanged();
    }

    @Override
    public boolean isExists(SaidaRetorno saidaRetorno) {
        return dados.contains(saidaRetorno);
    }

    @Override
    public int indexOf(SaidaRetorno saidaRetorno) {
        return dados.indexOf(saidaRetorno);
    }
}
