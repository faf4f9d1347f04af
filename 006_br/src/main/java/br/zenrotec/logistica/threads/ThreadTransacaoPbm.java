/*
 * Loads pending PBM transactions for the branch stored in the global registry into the shared
 * pending-transaction table, taking them from the first TransacaoPbmFilial the logistics server
 * returns.
 */
package br.zenrotec.logistica.threads;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.logistica.util.LongRunningOperation;
import br.zenrotec.logistica.util.RegistryTableOrcamento;
import br.zenrotec.pbm.TransacaoPbmFilial;

import java.util.List;

import javax.swing.JProgressBar;

public class ThreadTransacaoPbm extends LongRunningOperation{

    public ThreadTransacaoPbm(JProgressBar progressBar){
        super(progressBar);
        // Set after super, so 600 overrides any value the superclass constructor left in
        // tempoEspera.
        tempoEspera = 600;
    }
    
    @Override
    public void loadData() {
        try {
            List<TransacaoPbmFilial> lista = RegistryGlobal.getServerLogistica().getTransacaoPbmPendente(RegistryGlobal.getInt("CD_FILIAL"));
            // Clearing comes before the emptiness check, so an empty server result leaves the
            // table empty rather than stale.
            RegistryTableOrcamento.getTableTransacaoPbmPendente().clear();
            if(!lista.isEmpty()){
                // Only element 0 is read; any further TransacaoPbmFilial entries in the list are
                // not added to the table.
                RegistryTableOrcamento.getTableTransacaoPbmPendente().addList(lista.get(0).getTransacaoPbms());
            }
        } catch (RetornoException ex) {
            UtilMessage.owner().ShowMessage(ex);
        }
    }
    
}
