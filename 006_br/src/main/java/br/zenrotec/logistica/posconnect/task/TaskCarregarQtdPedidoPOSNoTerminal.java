/*
 * Asks the logistics server how many POS orders are on one terminal, identified by branch code
 * plus serial number, and returns that count as the task result. The three-argument constructor
 * only adds a default description.
 */
package br.zenrotec.logistica.posconnect.task;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.logistica.task.TaskAbstract;

import java.awt.Window;

public class TaskCarregarQtdPedidoPOSNoTerminal extends TaskAbstract<Integer> {

    /**
     * Branch code and serial number are stored as given and passed together, in this order, to the
     * server query.
     */
    private final Integer codigoFilial;
    private final String numeroSerieTerminal;

    public TaskCarregarQtdPedidoPOSNoTerminal(Integer codigoFilial, String numeroSerieTerminal, Window window) {
        this(codigoFilial, numeroSerieTerminal, window, "Carregando quantidade de Pedido POS no Terminal");
    }

    public TaskCarregarQtdPedidoPOSNoTerminal(Integer codigoFilial, String numeroSerieTerminal, Window window, String descricao) {
        super(window, descricao);
        this.codigoFilial = codigoFilial;
        this.numeroSerieTerminal = numeroSerieTerminal;
    }

    @Override
    protected Integer processarTarefa() throws Exception {
        return RegistryGlobal.getServerLogistica().carregarQtdPedidoPOSNoTerminal(codigoFilial, numeroSerieTerminal);
    }
}
