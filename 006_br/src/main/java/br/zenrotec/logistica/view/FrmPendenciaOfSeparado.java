package br.zenrotec.logistica.view;

import br.zenrotec.logistica.util.RegistryTableOrcamento;

import java.awt.Frame;

/**
 * Pendência informada para um pedido separado, no painel de conferência e saída.
 */
public class FrmPendenciaOfSeparado extends AbstractFrmInformarPendencia {

    public FrmPendenciaOfSeparado(Frame parent, boolean modal) {
        super(parent, modal);
    }

    @Override
    void mudarOrcamentoTables() {
        RegistryTableOrcamento.getTablePendencia().add(orcamento);
        RegistryTableOrcamento.getTablePendencia().orderDthrEntrega();
        RegistryTableOrcamento.getTableSeparado().remove(orcamento);
    }
}
