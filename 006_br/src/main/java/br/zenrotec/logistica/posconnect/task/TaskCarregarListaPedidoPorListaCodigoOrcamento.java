/*
 * Loads the orders for a list of order codes through the logistics server, passing along the
 * branch code read from the registry key CD_FILIAL when the task runs.
 */
package br.zenrotec.logistica.posconnect.task;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.logistica.task.TaskAbstract;

import java.awt.Window;
import java.util.List;

public class TaskCarregarListaPedidoPorListaCodigoOrcamento extends TaskAbstract<List<Orcamento>> {

    /**
     * The list reference is kept as given, so changes the caller makes to it before the task runs
     * are seen by the query.
     */
    private final List<Integer> listaCdOrc;
    
    public TaskCarregarListaPedidoPorListaCodigoOrcamento(List<Integer> listaCdOrc, Window parent) {
        this(listaCdOrc, parent, "Carregando lista de Pedidos por Código Orçamento");
    }

    public TaskCarregarListaPedidoPorListaCodigoOrcamento(List<Integer> listaCdOrc, Window parent, String acao) {
        super(parent, acao);
        this.listaCdOrc = listaCdOrc;
    }

    @Override
    protected List<Orcamento> processarTarefa() throws Exception {
        return RegistryGlobal.getServerLogistica().consultaListaPedidoPorListaCodigoOrcamento(RegistryGlobal.getInt("CD_FILIAL"), listaCdOrc);
    }
}
