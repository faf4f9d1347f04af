/*
 * Single-tab panel of orders with a pending issue. It shows the shared pending model, which
 * FrmPendenciaOfSeparado adds orders to, and ThreadPendencia reloads it.
 */
package br.zenrotec.logistica.view.paineis;

import br.zenrotec.logistica.threads.ThreadPendencia;
import br.zenrotec.logistica.util.RegistryTableOrcamento;

/**
 * Painel dos pedidos com pendência.
 */
public class FrmPainelPendencia extends AbstractFrmPainelLista {

    public FrmPainelPendencia() {
        super("Pendência");
        addAba("Pendência", RegistryTableOrcamento.getTablePendencia(), new ThreadPendencia(progressBar));
    }
}
