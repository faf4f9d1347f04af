/*
 * Marks one order as separated on the logistics server for a branch and a user, optionally with
 * the customer's ClienteCartao, and yields the ResultadoEM.
 */
package br.zenrotec.logistica.task;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.ClienteCartao;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;

import java.awt.Window;

public class TaskOrcEnviaSeparado extends TaskAbstract<ResultadoEM> {

    private final int cdFilial;
    private final int cdOrc;
    private final Usuario usuario;
    private final ClienteCartao clienteCartao;

    /**
     * Without a ClienteCartao, null is passed through to the server call.
     */
    public TaskOrcEnviaSeparado(int cdFilial, int cdOrc, Usuario usuario, Window janela) {
        this(cdFilial, cdOrc, usuario, null, janela);
    }

    public TaskOrcEnviaSeparado(int cdFilial, int cdOrc, Usuario usuario, ClienteCartao clienteCartao, Window janela) {
        this(cdFilial, cdOrc, usuario, clienteCartao, janela, "Enviando pedido para separado");
    }

    public TaskOrcEnviaSeparado(int cdFilial, int cdOrc, Usuario usuario, ClienteCartao clienteCartao, Window janela, String titulo) {
        super(janela, titulo);
        this.cdFilial = cdFilial;
        this.cdOrc = cdOrc;
        this.usuario = usuario;
        this.clienteCartao = clienteCartao;
    }

    @Override
    protected ResultadoEM processarTarefa() throws Exception {
        // clienteCartao may be null here when the four-argument constructor was used. The server
        // call receives it either way.
        return RegistryGlobal.getServerLogistica().OrcEnviaSeparado(cdFilial, cdOrc, usuario, clienteCartao);
    }

}
