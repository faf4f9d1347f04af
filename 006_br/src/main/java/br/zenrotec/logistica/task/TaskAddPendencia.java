/*
 * Wraps one logistics-server call that adds a Pendencia for a budget code and a user, so the call
 * runs as a TaskAbstract with a titled window.
 */
package br.zenrotec.logistica.task;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.orcamento.entidade.televendas.Pendencia;

import java.awt.Window;

public class TaskAddPendencia extends TaskAbstract<ResultadoEM> {

    private final Pendencia pendencia;
    private final int cdOrc;
    private final Usuario usuario;

    public TaskAddPendencia(Pendencia pendencia, int cdOrc, Usuario usuario, Window janela) {
        // Without a title, the task uses a fixed caption.
        this(pendencia, cdOrc, usuario, janela, "Envia pedido para pendencia");
    }

    public TaskAddPendencia(Pendencia pendencia, int cdOrc, Usuario usuario, Window janela, String titulo) {
        super(janela, titulo);
        this.pendencia = pendencia;
        this.cdOrc = cdOrc;
        this.usuario = usuario;
    }

    @Override
    protected ResultadoEM processarTarefa() throws Exception {
        // The three values captured at construction are passed on as they are, and the server's
        // ResultadoEM becomes the task's result.
        return RegistryGlobal.getServerLogistica().addPendencia(pendencia, cdOrc, usuario);
    }
}
