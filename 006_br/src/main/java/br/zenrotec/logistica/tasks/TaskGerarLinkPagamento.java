/*
 * Asks the logistics server to create a payment link for one order, running the request as a
 * WaitTask titled over the given owner window and handing back the resulting LinkPagamento.
 */
package br.zenrotec.logistica.tasks;

import br.zenrotec.core.forms.util.WaitTask;
import br.zenrotec.core.registries.RegistryPedido;
import br.zenrotec.entidades.pgonline.LinkPagamento;

import java.awt.Window;

public class TaskGerarLinkPagamento extends WaitTask<LinkPagamento> {

    private final int cdPedido;

    public TaskGerarLinkPagamento(int cdPedido, Window owner) {
        // Uses a fixed Portuguese title when the caller gives none.
        this(cdPedido, owner, "Solicitando geração de link de pagamento");
    }

    public TaskGerarLinkPagamento(int cdPedido, Window owner, String title) {
        super(owner, title);
        this.cdPedido = cdPedido;
    }

    @Override
    protected LinkPagamento processarTarefa() throws Exception {
        return RegistryPedido.getServerLogistica().addOrcCriarLinkPagamento(cdPedido);
    }

    /**
     * Calls start() before get(), so the server request is launched before its result is read.
     */
    public LinkPagamento doProcessa() {
        this.start();
        return this.get();
    }
}
