/*
 * Fetches the SaidaRetorno entries of one delivery person's last undelivered dispatch, filtered by
 * delivery person code and branch. The server's list is returned unchanged as the task result.
 */
package br.zenrotec.logistica.task;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.orcamento.entidade.televendas.SaidaRetorno;

import java.awt.Window;
import java.util.List;

public class TaskPedidosUltimaSaidaNaoEntregue extends TaskAbstract<List<SaidaRetorno>> {

    private final int cdEntregador;
    private final int cdFilial;

    public TaskPedidosUltimaSaidaNaoEntregue(int cdEntregador, int cdFilial, Window wndPai) {
        this(cdEntregador, cdFilial, wndPai, "Consultando pedidos do entregador");
    }

    public TaskPedidosUltimaSaidaNaoEntregue(int cdEntregador, int cdFilial, Window wndPai, String msg) {
        super(wndPai, msg);
        this.cdEntregador = cdEntregador;
        this.cdFilial = cdFilial;
    }

    @Override
    protected List<SaidaRetorno> processarTarefa() throws Exception {
        // The delivery person code comes first and the branch second, the same order as in the
        // constructor.
        return RegistryGlobal.getServerLogistica().getPedidosUltimaSaidaNaoEntregue(cdEntregador, cdFilial);
    }

}
