/*
 * Sends a list of sales orders to the logistics server so their pre-invoices are reprocessed.
 * There is a single server call and no return value, so failures show up only as exceptions.
 */
package br.zenrotec.logistica.task;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.estoque.PedidoVenda;

import java.awt.Window;
import java.util.List;

public class TaskReprocessarPreFatura extends TaskAbstract<Void> {

    private final List<PedidoVenda> listaPedidoVenda;

    public TaskReprocessarPreFatura(List<PedidoVenda> listaPedidoVenda, Window wndPai) {
        this(listaPedidoVenda, wndPai, "Reprocessando Pré-Faturas");
    }

    public TaskReprocessarPreFatura(List<PedidoVenda> listaPedidoVenda, Window wndPai, String msg) {
        super(wndPai, msg);
        this.listaPedidoVenda = listaPedidoVenda;
    }

    @Override
    protected Void processarTarefa() throws Exception {
        // Errors are not caught here, so a failing call ends the task with that exception.
        RegistryGlobal.getServerLogistica().reprocessarPrefaturas(listaPedidoVenda);
        return null;
    }
}
