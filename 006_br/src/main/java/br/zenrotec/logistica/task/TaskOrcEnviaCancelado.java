/*
 * Cancels an order on the logistics server. The OrcCancel data and the acting user are passed on,
 * and the ResultadoEM the server returns is the task result.
 */
package br.zenrotec.logistica.task;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.orcamento.entidade.televendas.OrcCancel;

import java.awt.Window;

public class TaskOrcEnviaCancelado extends TaskAbstract<ResultadoEM> {

    private final OrcCancel orcCancel;
    private final Usuario usuario;

    public TaskOrcEnviaCancelado(OrcCancel orcCancel, Usuario usuario, Window janela) {
        this(orcCancel, usuario, janela, "Enviando pedido para cancelado");
    }

    public TaskOrcEnviaCancelado(OrcCancel orcCancel, Usuario usuario, Window janela, String titulo) {
        super(janela, titulo);
        this.orcCancel = orcCancel;
        this.usuario = usuario;
    }

    @Override
    protected ResultadoEM processarTarefa() throws Exception {
        // Both objects are forwarded as given at construction, with no check on this side.
        return RegistryGlobal.getServerLogistica().OrcEnviaCancelado(orcCancel, usuario);
    }

}
