package br.zenrotec.logistica.view.paineis;

import br.zenrotec.logistica.threads.ThreadTransacaoPbm;
import br.zenrotec.logistica.util.RegistryTableOrcamento;

/**
 * Painel das transações PBM pendentes.
 */
public class FrmPainelVendasPBM extends AbstractFrmPainelLista {

    public FrmPainelVendasPBM() {
        super("Vendas PBM");
        addAba("Transações PBM pendentes", RegistryTableOrcamento.getTableTransacaoPbmPendente(), new ThreadTransacaoPbm(progressBar));
    }
}
