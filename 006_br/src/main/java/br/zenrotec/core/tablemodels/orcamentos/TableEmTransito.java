/*
 * Table model of orders in transit that extends TableBasicOrcamento with nine columns: dates,
 * deadline, delivery person, romaneio, user, tracking code and POS status. Company parameters
 * fetched from the global registry when the model is built decide whether the last column, POS
 * status, is shown. Values come from the order, its OrcamentoTelevendas record, that record's
 * OrcEtapa and the order's PedidoPOSConnect. Empty strings are returned where the optional objects
 * are absent.
 */
package br.zenrotec.core.tablemodels.orcamentos;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.Utils;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.OrcamentoTelevendas;
import br.zenrotec.entidades.ParEmpresa;
import br.zenrotec.entidades.posconnect.pedido.PedidoPOSConnect;
import br.zenrotec.orcamento.entidade.televendas.OrcEtapa;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelListener;

/**
 * TableModel dos orçamentos em trânsito
 */
public class TableEmTransito extends TableBasicOrcamento {

    /**
     * Looked up once per instance by the class's simple name. The registry must hold a ParEmpresa,
     * or getColumnCount fails with NullPointerException.
     */
    private final ParEmpresa parEmpresa = (ParEmpresa) RegistryGlobal.getRegistro(ParEmpresa.class.getSimpleName());

    public TableEmTransito(List<Orcamento> dados) {
        this(dados, null);

    }

    public TableEmTransito() {
        // Chains to the list constructor, and from there to the main one with a null listener.
        this(new ArrayList<>());
    }

    public TableEmTransito(List<Orcamento> dados, TableModelListener listener) {
        super(dados, listener);
        // Replaces the inherited header array after the parent constructor has run. The order must
        // match the switch cases below, and Status POS must stay last so getColumnCount can hide
        // it.
        columns = new String[]{"Pedido", "Data e hora registro", "Data e hora entrega", "Prazo", "Entregador",
                "Romaneio", "Usuário", "Cod. Rastreio", "Status POS"};
    }

    public TableEmTransito(TableModelListener listener) {
        this(new ArrayList<>(), listener);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        switch (column) {

            /* Pedido */
            case 0:
                return Integer.class;

            /* data e hora regsitro */
            case 1:
                return String.class;

            /* data e hora entrega */
            case 2:
                return String.class;

            /* prazo */
            case 3:
                return Integer.class;

            /* entregador */
            case 4:
                return String.class;

            /* romaneio */
            case 5:
                return String.class;

            /* usuario */
            case 6:
                return String.class;

            /* codigo rastreio */
            case 7:
                return String.class;

            case 8:
                return String.class;

        }
        throw new IndexOutOfBoundsException("getColumnClass - " + "A coluna com o indice:" + column + " nao existe!");
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Orcamento obj = this.dados.get(rowIndex);
        // The order must have an OrcamentoTelevendas. OrcEtapa and PedidoPOSConnect may be null
        // and are checked column by column.
        OrcamentoTelevendas otv = obj.getOrcamentoTelevendas();
        OrcEtapa e = otv.getOrcEtapa();
        PedidoPOSConnect pedidoPOSConnect = obj.getPedidoPOSConnect();

        switch (columnIndex) {
            case 0:
                /* Nro Orçamento */
                return obj.getCdOrc();

            case 1:
                /* data e hora regsitro */
                return otv.getDthrPedido() != null
                        ? Utils.formatoDataHora.format(otv.getDthrPedido()) : "";

            case 2:
                /* data e hora entrega */
                return otv.getEntDthr() != null
                        ? Utils.formatoDataHora.format(otv.getEntDthr()) : "";

            case 3:
                /* prazo */
                return otv.getPrazo();

            // Without an OrcEtapa, the delivery person, romaneio, user and tracking columns all
            // show empty strings.
            case 4:
                /* entregador */
                return e != null ? e.getEntregador() : "";

            case 5:
                /* romaneio */
                return e != null ? e.getCdRomaneio() : "";

            case 6:
                /* usuario */
                if (e == null || e.getUsuario() == null) {
                    return "";
                } else {
                    return e.getUsuario().toString();
                }

            case 7:
                /* Codigo Rastreio */
                return e != null ? e.getCdRastreio() : "";

            case 8:
                // Shows the POS status description only when both the POS order and its status
                // exist.
                return (pedidoPOSConnect != null) && (pedidoPOSConnect.getStatusPedidoPOSConnect() != null) ? pedidoPOSConnect.getStatusPedidoPOSConnect().getDescricao() : "";

        }

        throw new IndexOutOfBoundsException("getValueAt - " + "A coluna com o indice:" + columnIndex + " nao existe!");
    }

    @Override
    public int getColumnCount() {
        // Drops the last column unless the POS access flag equals 1. If the parent counts the nine
        // headers, flag 0 gives 8 columns and Status POS is hidden.
        return parEmpresa.getLiberaAcessoPosConnect() == 1 ? super.getColumnCount() : super.getColumnCount() - 1;
    }
}
