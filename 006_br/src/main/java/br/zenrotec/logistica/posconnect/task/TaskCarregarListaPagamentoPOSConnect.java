/*
 * Returns the payments stored for one remote order id, read through the logistics server; it makes
 * no POS Connect API call itself, so the list reflects only what has been stored.
 */
package br.zenrotec.logistica.posconnect.task;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.posconnect.pedido.PagamentoPOSConnect;
import br.zenrotec.logistica.task.TaskAbstract;

import java.awt.Window;
import java.util.List;

public class TaskCarregarListaPagamentoPOSConnect extends TaskAbstract<List<PagamentoPOSConnect>> {

    /**
     * Remote order id, passed as is to the server query.
     */
    private final String idPedidoPOSConnect;

    public TaskCarregarListaPagamentoPOSConnect(String idPedidoPOSConnect, Window janela) {
        this(idPedidoPOSConnect, janela, "Carregamento da Lista de Pagamentos POS Connect");
    }

    public TaskCarregarListaPagamentoPOSConnect(String idPedidoPOSConnect, Window parent, String acao) {
        super(parent, acao);
        this.idPedidoPOSConnect = idPedidoPOSConnect;
    }

    @Override
    protected List<PagamentoPOSConnect> processarTarefa() throws Exception {
        return RegistryGlobal.getServerLogistica().carregarListaPagamentoPOSConnect(idPedidoPOSConnect);
    }
}
