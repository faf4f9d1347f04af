/*
 * Single-tab panel of orders waiting for delivery at the store counter. It shows the shared model
 * from RegistryTableOrcamento, which ThreadAguardandoEntregaLoja reloads while reporting on the
 * base progress bar.
 */
package br.zenrotec.logistica.view.paineis;

import br.zenrotec.logistica.threads.ThreadAguardandoEntregaLoja;
import br.zenrotec.logistica.util.RegistryTableOrcamento;

/**
 * Painel dos pedidos que aguardam entrega no balcão da loja.
 */
public class FrmPainelAguardandoEntregaLoja extends AbstractFrmPainelLista {

    public FrmPainelAguardandoEntregaLoja() {
        super("Aguardando Entrega Loja");
        addAba("Aguardando entrega loja", RegistryTableOrcamento.getTableAguardandoEntregaLoja(), new ThreadAguardandoEntregaLoja(null, progressBar));
    }
}
