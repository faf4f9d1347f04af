/*
 * Returns the payment types for one currency value, fetched through the logistics server when the
 * task runs.
 */
package br.zenrotec.logistica.posconnect.task;

import br.zenrotec.core.enums.EMoeda;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.TipoPagamentoMoeda;
import br.zenrotec.logistica.task.TaskAbstract;

import java.awt.Window;
import java.util.List;

public class TaskCarregarListaTipoPagamentoMoedaPOSConnect extends TaskAbstract<List<TipoPagamentoMoeda>> {

    /**
     * Passed as is to the server; no default is applied here when it is null.
     */
    private EMoeda eMoeda;

    public TaskCarregarListaTipoPagamentoMoedaPOSConnect(EMoeda eMoeda, Window janela) {
        this(eMoeda, janela, "Carregamento da Lista de Administradoras Cartão");
    }

    public TaskCarregarListaTipoPagamentoMoedaPOSConnect(EMoeda eMoeda, Window parent, String acao) {
        super(parent, acao);
        this.eMoeda = eMoeda;
    }

    @Override
    protected List<TipoPagamentoMoeda> processarTarefa() throws Exception {
        return RegistryGlobal.getServerLogistica().tiposPagamentoMoeda(eMoeda);
    }
}
