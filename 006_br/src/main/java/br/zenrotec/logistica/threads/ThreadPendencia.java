/*
 * Refreshes the shared pending-items table for the current branch each time LongRunningOperation
 * calls loadData. It replaces the rows with the server's list and sorts them by delivery date and
 * time.
 */
package br.zenrotec.logistica.threads;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.logistica.util.LongRunningOperation;
import br.zenrotec.logistica.util.RegistryTableOrcamento;

import java.util.List;

import javax.swing.JProgressBar;

public class ThreadPendencia extends LongRunningOperation {

    public ThreadPendencia(JProgressBar progressBar) {
        super(progressBar);
        tempoEspera = 600;
    }

    @Override
    public void loadData() {
        try {
            List pendencias = RegistryGlobal.getServerLogistica().consultaPnlPendencia(RegistryGlobal.getInt("CD_FILIAL"));
            // The table is cleared only after the query returns, so a RetornoException leaves the
            // previous rows in place.
            RegistryTableOrcamento.getTablePendencia().clear();
            RegistryTableOrcamento.getTablePendencia().addList(pendencias);
            RegistryTableOrcamento.getTablePendencia().orderDthrEntrega();
        } catch (RetornoException e) {
            UtilMessage.owner().ShowMessage(e);
        }
    }
}
