/*
 * Reloads the pending FuncionalCard PBM authorizations into their shared table each time loadData
 * runs, replacing the table contents with the server's current list; tempoEspera is set to 600.
 */
package br.zenrotec.logistica.threads;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.logistica.util.LongRunningOperation;
import br.zenrotec.logistica.util.RegistryTableOrcamento;

import java.util.List;

import javax.swing.JProgressBar;

public class ThreadPendenciaFuncionalCard extends LongRunningOperation {

    public ThreadPendenciaFuncionalCard(JProgressBar progressBar) {
        super(progressBar);
        tempoEspera = 600;
    }

    @Override
    public void loadData() {
        try {
            List pendencias = RegistryGlobal.getServerLogistica().getConsultaAutorizacaoFuncionalCardPendente();
            // The table is cleared before the empty check, so an empty result leaves it empty,
            // while a failing query leaves the old rows untouched.
            RegistryTableOrcamento.getTableTransacaoPendentePbmFuncionalCard().clear();
            if (!pendencias.isEmpty()) {
                RegistryTableOrcamento.getTableTransacaoPendentePbmFuncionalCard().addList(pendencias);
            }
        } catch (RetornoException e) {
            UtilMessage.owner().ShowMessage(e);
        }
    }
}
