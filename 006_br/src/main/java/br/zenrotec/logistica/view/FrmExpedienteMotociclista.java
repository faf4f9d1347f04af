package br.zenrotec.logistica.view;

import br.zenrotec.core.excecao.RetornoException;
import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.core.util.UtilMessage;
import br.zenrotec.logistica.threads.LongRunningOperationAbstract;
import br.zenrotec.logistica.util.RegistryTableEntregador;
import br.zenrotec.logistica.view.paineis.AbstractFrmPainelLista;

/**
 * Expediente dos motociclistas: os disponíveis na filial e os que estão em trânsito.
 */
public class FrmExpedienteMotociclista extends AbstractFrmPainelLista {

    public FrmExpedienteMotociclista() {
        super("Expediente Motociclista");
        addAba("Disponíveis", RegistryTableEntregador.getTableMotoqueiroDisponivel(), new LongRunningOperationAbstract(null, progressBar) {
            @Override
            public void loadData() {
                try {
                    RegistryTableEntregador.getTableMotoqueiroDisponivel().clear();
                    RegistryTableEntregador.getTableMotoqueiroDisponivel().addList(
                            RegistryGlobal.getServerLogistica().consultaPnlEntDisponivel(RegistryGlobal.getCdFilial(), false));
                } catch (RetornoException ex) {
                    UtilMessage.owner().ShowMessage(ex);
                }
            }
        });
        addAba("Em trânsito", RegistryTableEntregador.getTableMotoqueiroEmTransito(), new LongRunningOperationAbstract(null, progressBar) {
            @Override
            public void loadData() {
                try {
                    RegistryTableEntregador.getTableMotoqueiroEmTransito().clear();
                    RegistryTableEntregador.getTableMotoqueiroEmTransito().addList(
                            RegistryGlobal.getServerLogistica().consultaPnlMotTransito(RegistryGlobal.getCdFilial()));
                } catch (RetornoException ex) {
                    UtilMessage.owner().ShowMessage(ex);
                }
            }
        });
    }
}
