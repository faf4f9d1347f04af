/*
 * Loader run through LongRunningOperationAbstract that fetches the orders awaiting separation for
 * CD_FILIAL. For each order marked as counter delivery, it raises an itemSelected event with a new
 * OrcamentoEvent to every registered OrcamentoListener.
 */
package br.zenrotec.logistica.threads;

import br.zenrotec.core.events.OrcamentoEvent;
import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.listeners.OrcamentoListener;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.entidades.Orcamento;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JProgressBar;

public class ThreadLoadImpressao extends LongRunningOperationAbstract {

    private final List<OrcamentoListener> listeners = new ArrayList<>();
    
    public ThreadLoadImpressao(Window parent, JProgressBar progressBar) {
        super(parent, progressBar);
        // Inherited wait setting, 5 here against 600 in the pending-item loaders.
        tempoEspera = 5;
    }

    /**
     * The list accepts duplicates, so a listener added twice is notified twice; removerListener
     * drops one occurrence per call.
     */
    public void adicionarListener(OrcamentoListener listener) {
        listeners.add(listener);
    }

    public void removerListener(OrcamentoListener listener) {
        listeners.remove(listener);
    }

    private void dispararEventos(Orcamento orcamento) {
        for (OrcamentoListener listener : listeners) {
            listener.itemSelected(new OrcamentoEvent(orcamento));
        }
    }

    @Override
    public void loadData() {
        try {
            List<Orcamento> lista = RegistryGlobal.getServerLogistica().consultaPnlAguardSeparacao(RegistryGlobal.getInt("CD_FILIAL"));
            for (Orcamento orcamento : lista) {
                if (orcamento.getOrcamentoTelevendas().isEntregaBalcao()) {
                    try {
                        // An exception from a listener is caught per order, so later orders are
                        // still dispatched, but the remaining listeners for this order are
                        // skipped.
                        this.dispararEventos(orcamento);
                    } catch (Exception e) {
                        System.out.println("Erro impressão ");
                    }
                }
            }
        } catch (RetornoException e) {
            UtilMessage.owner(parent).ShowMessage(e);
        }
    }
}
