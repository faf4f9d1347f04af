/*
 * Fetches, through the logistics server's in-transit query, the orders for the branch whose code
 * is read from the registry key CD_FILIAL when the task runs, not when it is built.
 */
package br.zenrotec.logistica.posconnect.task;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.logistica.task.TaskAbstract;

import java.awt.Window;
import java.util.List;

public class TaskCarregarListaPedidoItecEmTransito extends TaskAbstract<List<Orcamento>> {

    public TaskCarregarListaPedidoItecEmTransito(Window parent) {
        this(parent, "Carregando lista de Pedidos em Trânsito");
    }

    public TaskCarregarListaPedidoItecEmTransito(Window parent, String acao) {
        super(parent, acao);
    }

    @Override
    protected List<Orcamento> processarTarefa() throws Exception {
        return RegistryGlobal.getServerLogistica().consultaPnlTransitoSemVinculoPedidoPOSConnect(RegistryGlobal.getInt("CD_FILIAL"));
    }
}
