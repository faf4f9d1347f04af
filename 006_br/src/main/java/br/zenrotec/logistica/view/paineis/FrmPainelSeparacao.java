/*
 * Three-tab separation panel with tabs for orders waiting for separation, in separation and in
 * checkout, each reloaded by its own thread. When notified through itemSelected, it restarts only
 * the thread of the tab in view.
 */
package br.zenrotec.logistica.view.paineis;

import br.zenrotec.core.events.OrcamentoEvent;
import br.zenrotec.core.listeners.OrcamentoListener;
import br.zenrotec.logistica.threads.ThreadAguardandoSeparacao;
import br.zenrotec.logistica.threads.ThreadEmCheckOut;
import br.zenrotec.logistica.threads.ThreadEmSeparacao;
import br.zenrotec.logistica.util.RegistryTableOrcamento;

/**
 * Painel de separação: pedidos aguardando separação, em separação e em checkout. Avisado pela
 * thread de impressão automática, recarrega a lista à vista.
 */
public class FrmPainelSeparacao extends AbstractFrmPainelLista implements OrcamentoListener {

    public FrmPainelSeparacao() {
        super("Separação");
        addAba("Aguardando separação", RegistryTableOrcamento.getTableAguardandoSeparacao(), new ThreadAguardandoSeparacao(null, progressBar));
        addAba("Em separação", RegistryTableOrcamento.getTableEmSeparacao(), new ThreadEmSeparacao(null, progressBar));
        addAba("Em checkout", RegistryTableOrcamento.getTableEmCheckOut(), new ThreadEmCheckOut(null, progressBar));
    }

    @Override
    public void itemSelected(OrcamentoEvent evt) {
        // A hidden panel, for example one closed with HIDE_ON_CLOSE, ignores the notification and
        // starts no thread.
        if (isVisible()) {
            startThread();
        }
    }
}
