package br.zenrotec.logistica.view;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.tablemodels.ordemservicos.TableBasicOs;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.logistica.threads.LongRunningOperationAbstract;
import br.zenrotec.logistica.util.RegistryTableOrdemServico;
import br.zenrotec.logistica.view.paineis.AbstractFrmPainelLista;
import br.zenrotec.orcamento.entidade.televendas.Os;

import java.util.List;

/**
 * Painel das ordens de serviço: aguardando impressão, conferidas e em trânsito.
 */
public class FrmOrdemServico extends AbstractFrmPainelLista {

    public FrmOrdemServico() {
        super("Ordens de Serviço");
        addAba("Aguardando impressão", RegistryTableOrdemServico.getTableAguardandoImpressaoOs(),
                new CargaOs(RegistryTableOrdemServico.getTableAguardandoImpressaoOs(), 1));
        addAba("Conferidas", RegistryTableOrdemServico.getTableConferidoOs(),
                new CargaOs(RegistryTableOrdemServico.getTableConferidoOs(), 2));
        addAba("Em trânsito", RegistryTableOrdemServico.getTableEmTransitoOs(),
                new CargaOs(RegistryTableOrdemServico.getTableEmTransitoOs(), 3));
    }

    private class CargaOs extends LongRunningOperationAbstract {

        private final TableBasicOs tabela;
        private final int etapa;

        CargaOs(TableBasicOs tabela, int etapa) {
            super(null, FrmOrdemServico.this.progressBar);
            this.tabela = tabela;
            this.etapa = etapa;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void loadData() {
            try {
                int cdFilial = RegistryGlobal.getCdFilial();
                List<Os> lista;
                if (etapa == 1) {
                    lista = RegistryGlobal.getServerLogistica().consultaPnlAguardImpressaoOS(cdFilial);
                } else if (etapa == 2) {
                    lista = RegistryGlobal.getServerLogistica().consultaPnlConferidoOs(cdFilial);
                } else {
                    lista = RegistryGlobal.getServerLogistica().consultaPnlEmTransitoOS(cdFilial);
                }
                tabela.clear();
                tabela.addList(lista);
            } catch (RetornoException ex) {
                UtilMessage.owner().ShowMessage(ex);
            }
        }
    }
}
