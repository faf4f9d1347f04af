/*
 * Fetches the service orders (Os) of one delivery person's last dispatch that are not yet
 * delivered, by delivery person code alone. The server's list is returned as is.
 */
package br.zenrotec.logistica.task;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.orcamento.entidade.televendas.Os;

import java.awt.Window;
import java.util.List;

public class TaskOsUltimaSaidaNaoEntregue extends TaskAbstract<List<Os>> {

    private final int cdEntregador;

    public TaskOsUltimaSaidaNaoEntregue(int cdEntregador, Window wndPai) {
        this(cdEntregador, wndPai, "Consultando ordem de servico do entregador");
    }

    public TaskOsUltimaSaidaNaoEntregue(int cdEntregador, Window wndPai, String msg) {
        super(wndPai, msg);
        this.cdEntregador = cdEntregador;
    }

    @Override
    protected List<Os> processarTarefa() throws Exception {
        // Unlike the order query, this lookup takes no branch code.
        return RegistryGlobal.getServerLogistica().getOsUltimaSaidaNaoEntregue(cdEntregador);
    }

}
