/*
 * Loads the card administrators for a card brand name, a POS Connect operation type code and an
 * installment count through the logistics server, and returns them as the task result.
 */
package br.zenrotec.logistica.posconnect.task;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.logistica.task.TaskAbstract;
import br.zenrotec.orcamento.entidade.televendas.AdministradoraCartao;

import java.awt.Window;
import java.util.List;

public class TaskCarregarListaAdministradoraCartao extends TaskAbstract<List<AdministradoraCartao>> {

    /**
     * The three filters are stored as given and passed unchanged to the server in the order brand,
     * operation type, installments; none is checked for null here.
     */
    private Integer codigoTipoOperacaoPOSConnect;
    private Integer numeroParcelas;
    private String nomeBandeira;

    public TaskCarregarListaAdministradoraCartao(String nomeBandeira, Integer codigoTipoOperacaoPOSConnect, Integer numeroParcelas, Window janela) {
        this(nomeBandeira, codigoTipoOperacaoPOSConnect, numeroParcelas, janela, "Carregamento da Lista de Administradoras Cartão");
    }

    public TaskCarregarListaAdministradoraCartao(String nomeBandeira, Integer codigoTipoOperacaoPOSConnect, Integer numeroParcelas, Window parent, String acao) {
        super(parent, acao);
        this.nomeBandeira = nomeBandeira;
        this.codigoTipoOperacaoPOSConnect = codigoTipoOperacaoPOSConnect;
        this.numeroParcelas = numeroParcelas;
    }

    @Override
    protected List<AdministradoraCartao> processarTarefa() throws Exception {
        return RegistryGlobal.getServerLogistica().carregarListaAdministradoraCartaoPOSConnect(nomeBandeira, codigoTipoOperacaoPOSConnect, numeroParcelas);
    }
}
