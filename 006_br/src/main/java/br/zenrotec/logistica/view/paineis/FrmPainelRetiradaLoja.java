/*
 * Single-tab panel of orders waiting for pickup at the store. It uses the shared pickup model,
 * which ThreadRetiradaLoja reloads.
 */
package br.zenrotec.logistica.view.paineis;

import br.zenrotec.logistica.threads.ThreadRetiradaLoja;
import br.zenrotec.logistica.util.RegistryTableOrcamento;

/**
 * Painel dos pedidos que aguardam retirada na loja.
 */
public class FrmPainelRetiradaLoja extends AbstractFrmPainelLista {

    public FrmPainelRetiradaLoja() {
        super("Retirada na Loja");
        addAba("Aguardando retirada", RegistryTableOrcamento.getTableAguardandoRetirada(), new ThreadRetiradaLoja(null, progressBar));
    }
}
