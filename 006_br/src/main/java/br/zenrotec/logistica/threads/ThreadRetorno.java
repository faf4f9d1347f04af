/*
 * Loads the return entries of the branch stored in the global registry from the logistics server
 * into the shared return table, replacing its old rows and ordering them by delivery date-time.
 */
package br.zenrotec.logistica.threads;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.logistica.util.RegistryTableOrcamento;

import java.awt.Window;
import java.util.List;

import javax.swing.JProgressBar;

public class ThreadRetorno extends LongRunningOperationAbstract{
    
    public ThreadRetorno(Window parent, JProgressBar progressBar){
        super(parent, progressBar); 
        // Set after super, so 600 overrides any value the superclass constructor left in
        // tempoEspera.
        tempoEspera = 600;
    }
    
    @Override
    public void loadData() {
        try {
            List lista = RegistryGlobal.getServerLogistica().consultaPnlRetorno(RegistryGlobal.getInt("CD_FILIAL"));
            // Cleared before adding so only the latest result shows; a query that throws skips
            // this and leaves the old rows.
            RegistryTableOrcamento.getTableRetorno().clear();
            RegistryTableOrcamento.getTableRetorno().addList(lista);
            RegistryTableOrcamento.getTableRetorno().orderDthrEntrega();
        } catch (RetornoException ex) {
            UtilMessage.owner().ShowMessage(ex);
        }
    }
    
}
