/*
 * Cancellation dialog for conferred orders: after the server accepts the cancellation, the order
 * joins the cancelled table, which is re-sorted with orderDthrEntrega, and leaves the conferred
 * table.
 */
package br.zenrotec.logistica.view;

import br.zenrotec.logistica.util.RegistryTableOrcamento;

import java.awt.Window;

public class FrmCancelamentoOfConferido extends AbstractFrmInformarCancelamento {

    public FrmCancelamentoOfConferido(Window parent) {
        super(parent);
    }

    @Override
    protected void mudarOrcamentoTables() {
        RegistryTableOrcamento.getTableCancelado().add(orcamento);
        RegistryTableOrcamento.getTableCancelado().orderDthrEntrega();
        RegistryTableOrcamento.getTableConferido().remove(orcamento);
    }
}
