/*
 * Loads a budget together with its POS Connect order details for one budget code, delegating the
 * query to the logistics server when the task runs. The two-argument constructor only supplies a
 * default description.
 */
package br.zenrotec.logistica.posconnect.task;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.logistica.task.TaskAbstract;

import java.awt.Window;

public class TaskCarregarPedidoTeleOrcPOSConnect extends TaskAbstract<Orcamento> {

    private final Integer codigoTeleOrcPedido;

    public TaskCarregarPedidoTeleOrcPOSConnect(Integer codigoOrcamento, Window window) {
        this(codigoOrcamento, window, "Carregando Orçamento com Pedido POS Connect");
    }

    public TaskCarregarPedidoTeleOrcPOSConnect(Integer codigoTeleOrcPedido, Window window, String descricao) {
        super(window, descricao);
        this.codigoTeleOrcPedido = codigoTeleOrcPedido;
    }

    @Override
    protected Orcamento processarTarefa() throws Exception {
        // Whatever the server returns, null included, becomes the task result with no further
        // checks.
        return RegistryGlobal.getServerLogistica().carregarOrcResumidoDetalhesPedidoPOSConnect(codigoTeleOrcPedido);
    }
}
