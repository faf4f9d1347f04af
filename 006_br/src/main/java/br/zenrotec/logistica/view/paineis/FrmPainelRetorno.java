package br.zenrotec.logistica.view.paineis;

import br.zenrotec.logistica.threads.ThreadRetorno;
import br.zenrotec.logistica.util.RegistryTableOrcamento;

/**
 * Painel dos pedidos que voltaram da entrega.
 */
public class FrmPainelRetorno extends AbstractFrmPainelLista {

    public FrmPainelRetorno() {
        super("Retorno");
        addAba("Retorno", RegistryTableOrcamento.getTableRetorno(), new ThreadRetorno(null, progressBar));
    }
}
