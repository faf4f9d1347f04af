/*
 * Fetches e-commerce order events from the logistics server and replaces the rows of the shared
 * order-events table with them, sorted by id.
 */
package br.zenrotec.logistica.threads.ecommerce;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.logistica.threads.LongRunningOperationAbstract;
import br.zenrotec.logistica.util.RegistryTableOrcamento;

import java.awt.Window;
import java.util.List;

import javax.swing.JProgressBar;

public class ThreadEventoPedido extends LongRunningOperationAbstract{

    public ThreadEventoPedido(Window parent, JProgressBar progressBar){
        super(parent, progressBar); 
        // Set after super, so 600 overrides any value the superclass constructor left in
        // tempoEspera.
        tempoEspera = 600;
    }
    
    @Override
    public void loadData() {
        try {
            // Passes null as the only argument; no branch code is read from the registry here.
            List lista = RegistryGlobal.getServerLogistica().getEventosPedido(null);
            RegistryTableOrcamento.getTableEventosPedidos().clear();
            RegistryTableOrcamento.getTableEventosPedidos().addList(lista);
            RegistryTableOrcamento.getTableEventosPedidos().orderId();
        } catch (RetornoException ex) {
            UtilMessage.owner().ShowMessage(ex);
        }
    }
    
}
