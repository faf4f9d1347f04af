package br.zenrotec.logistica.view.paineis;

import br.zenrotec.logistica.threads.ThreadGaldermaAceite;
import br.zenrotec.logistica.util.RegistryTableOrcamento;

/**
 * Painel dos pedidos da integração Sin Solution aguardando aceite.
 */
public class FrmPainelSinSolution extends AbstractFrmPainelLista {

    public FrmPainelSinSolution() {
        super("Pedidos Sin Solution");
        addAba("Aguardando aceite", RegistryTableOrcamento.getTableGaldermaAceite(), new ThreadGaldermaAceite(progressBar));
    }
}
