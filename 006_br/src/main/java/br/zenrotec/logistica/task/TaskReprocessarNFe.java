/*
 * Passes a list of order-management records to the logistics server so their NF-e documents are
 * reprocessed. The server does all the work in one call, and the task returns nothing.
 */
package br.zenrotec.logistica.task;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.OrcamentoGestaoDePedidos;

import java.awt.Window;
import java.util.List;

public class TaskReprocessarNFe extends TaskAbstract<Void> {

    private final List<OrcamentoGestaoDePedidos> listaPedido;

    public TaskReprocessarNFe(List<OrcamentoGestaoDePedidos> listaPedido, Window wndPai) {
        this(listaPedido, wndPai, "Reprocessando NFes");
    }

    public TaskReprocessarNFe(List<OrcamentoGestaoDePedidos> listaPedido, Window wndPai, String msg) {
        super(wndPai, msg);
        this.listaPedido = listaPedido;
    }

    @Override
    protected Void processarTarefa() throws Exception {
        // The whole list goes to the server in one request rather than one call per order.
        RegistryGlobal.getServerLogistica().reprocessarNFes(listaPedido);
        return null;
    }
}
