/*
 * Asks the logistics server to save pre-invoices for a list of sales orders on behalf of a user.
 * The list of integers the server returns becomes the task result, with no further processing.
 */
package br.zenrotec.logistica.task;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.entidades.estoque.PedidoVenda;

import java.awt.Window;
import java.util.List;

public class TaskPreFatura extends TaskAbstract<List<Integer>> {

    private final List<PedidoVenda> pedidoVenda;
    private final Usuario usuario;

    public TaskPreFatura(List<PedidoVenda> pedidoVenda, Usuario usuario, Window wndPai) {
        this(pedidoVenda, usuario, wndPai, "Salvando pre-fatura para pedido");
    }

    public TaskPreFatura(List<PedidoVenda> pedidoVenda, Usuario usuario, Window wndPai, String msg) {
        super(wndPai, msg);
        this.pedidoVenda = pedidoVenda;
        this.usuario = usuario;
    }

    @Override
    protected List<Integer> processarTarefa() throws Exception {
        // The order list and the user are passed through exactly as given to the constructor.
        return RegistryGlobal.getServerLogistica().addPreFatura(pedidoVenda, usuario);
    }

}
