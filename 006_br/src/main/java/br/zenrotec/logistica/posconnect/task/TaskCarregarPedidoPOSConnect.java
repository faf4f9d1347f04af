/*
 * Loads the POS Connect order linked to one budget code by running a single lookup on the
 * logistics server when the task executes. The shorter constructor only adds a default description
 * before delegating to the full one.
 */
package br.zenrotec.logistica.posconnect.task;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.posconnect.pedido.PedidoPOSConnect;
import br.zenrotec.logistica.task.TaskAbstract;

import java.awt.Window;

public class TaskCarregarPedidoPOSConnect extends TaskAbstract<PedidoPOSConnect> {

    /**
     * Budget code handed unchanged to the server lookup; it is not checked for null here.
     */
    private final Integer codigoTeleOrcPedido;

    public TaskCarregarPedidoPOSConnect(Integer codigoOrcamento, Window window) {
        this(codigoOrcamento, window, "Carregamento do Pedido POS Connect");
    }

    public TaskCarregarPedidoPOSConnect(Integer codigoOrcamento, Window window, String descricao) {
        super(window, descricao);
        this.codigoTeleOrcPedido = codigoOrcamento;
    }

    @Override
    protected PedidoPOSConnect processarTarefa() throws Exception {
        return RegistryGlobal.getServerLogistica().carregarPedidoPOSConnectDiferenteDeCanceladoBaixadoPorCdOrc(codigoTeleOrcPedido);
    }
}
