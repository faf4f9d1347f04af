/*
 * Links a POS Connect order to an internal order code. It loads the local record by its POS
 * Connect id, sets the code with setTeleOrcCdOrc and saves the record through the logistics
 * server. Unlike the removal tasks, it calls no remote API and leaves the order status as it is.
 */
package br.zenrotec.logistica.posconnect.task;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.posconnect.pedido.PedidoPOSConnect;
import br.zenrotec.logistica.task.TaskAbstract;

import java.awt.Window;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Future com objetivo de vincular o pedido do POS Connect ao pedido Itec
 * informado.
 */
public class TaskVincularPedidoPOSConnectComPedidoItec extends TaskAbstract<Void> {

    private final String idPedidoPOSConnect;
    private final int codigoTeleOrcPedido;
    private final String codigoUsuario;
    private final String nomeUsuario;

    public TaskVincularPedidoPOSConnectComPedidoItec(String idPedidoPOSConnect, int codigoTeleOrcPedido, String codigoUsuario, String nomeUsuario, Window parent) {
        // The int code is formatted with %s, which prints its decimal value in the description.
        this(idPedidoPOSConnect, codigoTeleOrcPedido, codigoUsuario, nomeUsuario, parent, String.format("Vinculando Pedido \"%s\" do POS Connect ao Pedido Itec \"%s\"", idPedidoPOSConnect, codigoTeleOrcPedido));
    }

    public TaskVincularPedidoPOSConnectComPedidoItec(String idPedidoPOSConnect, int codigoTeleOrcPedido, String codigoUsuario, String nomeUsuario, Window parent, String descricao) {
        super(parent, descricao);
        this.idPedidoPOSConnect = idPedidoPOSConnect;
        this.codigoTeleOrcPedido = codigoTeleOrcPedido;
        this.codigoUsuario = codigoUsuario;
        this.nomeUsuario = nomeUsuario;
    }

    @Override
    protected Void processarTarefa() throws Exception {
        // A failure in either loading or saving is logged and rethrown inside a RetornoException
        // that keeps the original as its cause.
        try {
            PedidoPOSConnect pedido = RegistryGlobal
                    .getServerLogistica()
                    .carregarPedidoPOSConnectDiferenteDeCanceladoBaixadoPorIdPedidoPOSConnect(idPedidoPOSConnect);

            atualizarVinculoPedidoPOSConnectComPedidoItec(pedido);
            return null;
        } catch (Exception ex) {
            Logger.getLogger(TaskVincularPedidoPOSConnectComPedidoItec.class.getName()).log(Level.SEVERE, null, ex);
            throw new RetornoException("Erro ao tentar atualizar vinculo", ex);
        }
    }

    /**
     * The object returned by the load is modified and saved, so its other fields keep their loaded
     * values.
     */
    private void atualizarVinculoPedidoPOSConnectComPedidoItec(PedidoPOSConnect pedido) throws RetornoException {
        pedido.setTeleOrcCdOrc(codigoTeleOrcPedido);
        RegistryGlobal.getServerLogistica().atualizarPedidoPOSConnect(pedido);
    }

}
