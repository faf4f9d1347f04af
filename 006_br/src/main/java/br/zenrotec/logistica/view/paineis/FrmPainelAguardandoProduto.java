package br.zenrotec.logistica.view.paineis;

import br.zenrotec.logistica.threads.ThreadAguardandoProduto;
import br.zenrotec.logistica.util.RegistryTableOrcamento;

/**
 * Painel dos pedidos que aguardam produto.
 */
public class FrmPainelAguardandoProduto extends AbstractFrmPainelLista {

    public FrmPainelAguardandoProduto() {
        super("Aguardando Produto");
        addAba("Aguardando produto", RegistryTableOrcamento.getTableAguardandoProduto(), new ThreadAguardandoProduto(null, progressBar));
    }
}
