/*
 * Cancellation dialog for orders awaiting products: after a successful cancellation the order is
 * added to the cancelled table, which is re-sorted with orderDthrEntrega, and removed from the
 * awaiting-product table.
 */
package br.zenrotec.logistica.view;

import br.zenrotec.logistica.util.RegistryTableOrcamento;

import java.awt.Window;

public class FrmCancelamentoOfAguardandoProduto extends AbstractFrmInformarCancelamento {

    public FrmCancelamentoOfAguardandoProduto(Window parent){
        super(parent);
    }

    @Override
    protected void mudarOrcamentoTables() {
        RegistryTableOrcamento.getTableCancelado().add(orcamento);
        RegistryTableOrcamento.getTableCancelado().orderDthrEntrega();
        RegistryTableOrcamento.getTableAguardandoProduto().remove(orcamento);
    }
}
