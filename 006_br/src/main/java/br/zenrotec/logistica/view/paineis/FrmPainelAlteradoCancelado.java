/*
 * Two-tab panel: altered orders in the first tab and cancelled orders in the second. Each tab has
 * its own shared model and thread, and the base class starts only the thread of the tab in view.
 */
package br.zenrotec.logistica.view.paineis;

import br.zenrotec.logistica.threads.ThreadAlterado;
import br.zenrotec.logistica.threads.ThreadCancelado;
import br.zenrotec.logistica.util.RegistryTableOrcamento;

/**
 * Painel dos pedidos alterados e dos cancelados.
 */
public class FrmPainelAlteradoCancelado extends AbstractFrmPainelLista {

    public FrmPainelAlteradoCancelado() {
        super("Alterado / Cancelado");
        addAba("Alterado", RegistryTableOrcamento.getTableAlterado(), new ThreadAlterado(null, progressBar));
        addAba("Cancelado", RegistryTableOrcamento.getTableCancelado(), new ThreadCancelado(null, progressBar));
    }
}
