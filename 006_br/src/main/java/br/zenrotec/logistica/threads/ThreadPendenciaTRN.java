/*
 * Refreshes the table of PBM transactions awaiting TRN confirmation from the logistics server each
 * time loadData runs, replacing the previous rows; tempoEspera is set to 600.
 */
package br.zenrotec.logistica.threads;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.logistica.util.LongRunningOperation;
import br.zenrotec.logistica.util.RegistryTableOrcamento;

import java.util.List;

import javax.swing.JProgressBar;

public class ThreadPendenciaTRN extends LongRunningOperation {

    public ThreadPendenciaTRN(JProgressBar progressBar) {
        super(progressBar);
        tempoEspera = 600;
    }

    @Override
    public void loadData() {
        try {
            List pendencias = RegistryGlobal.getServerLogistica().getTransacaoPbmPendenteConfirmacaoTRN();
            // Clearing only after the query succeeds keeps the old rows on a RetornoException; an
            // empty list just leaves the table cleared.
            RegistryTableOrcamento.getTableTransacaoPbmPendenteTRN().clear();
            if (!pendencias.isEmpty()) {
                RegistryTableOrcamento.getTableTransacaoPbmPendenteTRN().addList(pendencias);
            }
        } catch (RetornoException e) {
            UtilMessage.owner().ShowMessage(e);
        }
    }
}
