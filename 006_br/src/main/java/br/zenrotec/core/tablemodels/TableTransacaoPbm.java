/*
 * A table model built on TableAbstract that lists PBM transactions in seven text columns headed by
 * the order id. It sets its own column headers after the parent constructor runs and turns each
 * transaction into display values: a formatted date, enum names, and empty text where a status is
 * missing.
 */
package br.zenrotec.core.tablemodels;

import br.zenrotec.core.util.Utils;
import br.zenrotec.pbm.TransacaoPbm;

import java.util.ArrayList;
import java.util.List;

public class TableTransacaoPbm extends TableAbstract<TransacaoPbm> {

    /**
     * Starts with a new empty list, so the model can be filled later through the parent's methods.
     */
    public TableTransacaoPbm() {
        this(new ArrayList<TransacaoPbm>());
    }

    public TableTransacaoPbm(List<TransacaoPbm> dados) {
        super(dados);
        // Runs after super(dados), so these headers replace whatever columns the parent set up.
        this.columns = new String[]{"Pedido","Autorizacao", "Data", "Tipo", "Status pedido", "Status transação", "Erro"};
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return Integer.class;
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
            default:
                throw new IndexOutOfBoundsException("getColumnClass"
                        + " - A coluna com o indice:" + columnIndex + " nao existe!");
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        TransacaoPbm p = dados.get(row);
        switch (column) {
            case 0:
                return p.getVdId();
            case 1:
                return p.getAutorizacao();
            case 2:
                return Utils.formatoDataHora.format(p.getDtCad());
            case 3:
                // Calls name() with no null check, so every transaction shown needs a transaction
                // type.
                return p.getTipoTransacao().name();
            case 4:
                // Missing statuses show as an empty cell instead of throwing.
                return p.getStsPedidoTransacao() != null ? p.getStsPedidoTransacao().name() : "";
            case 5:
                return p.getStsTransacao() != null ? p.getStsTransacao().name() : "";
            case 6:
                return p.getErrosRetorno();
            default:
                throw new IndexOutOfBoundsException("getValueAt"
                        + " - A coluna com o indice:" + column + " nao existe!");
        }
    }
}
