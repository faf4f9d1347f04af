/*
 * Fetches a NotaBasicaTelevendas for one sales order code through the logistics server's
 * getChaveNFeNota call and hands it back as the task result.
 */
package br.zenrotec.logistica.posconnect.task;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.logistica.task.TaskAbstract;
import br.zenrotec.orcamento.entidade.NotaBasicaTelevendas;

import java.awt.Window;

public class TaskCarregarNotaBasicaTelevendasParaPOSConnect extends TaskAbstract<NotaBasicaTelevendas> {

    /**
     * Boxed Integer kept as given and passed straight to the server, so a null from the caller
     * reaches the server as null.
     */
    private Integer codigoTeleOrcPedido;

    public TaskCarregarNotaBasicaTelevendasParaPOSConnect(Integer codigoTeleOrcPedido, Window janela) {
        this(codigoTeleOrcPedido, janela, "Carregamento da Nota Básica");
    }

    public TaskCarregarNotaBasicaTelevendasParaPOSConnect(Integer codigoTeleOrcPedido, Window parent, String acao) {
        super(parent, acao);
        this.codigoTeleOrcPedido = codigoTeleOrcPedido;
    }

    @Override
    protected NotaBasicaTelevendas processarTarefa() throws Exception {
        return RegistryGlobal.getServerLogistica().getChaveNFeNota(codigoTeleOrcPedido);
    }
}
