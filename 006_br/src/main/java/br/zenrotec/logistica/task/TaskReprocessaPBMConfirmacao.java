/*
 * Sends one PBM transaction to the logistics server to be marked for reprocessing. It returns no
 * value, so the only outcome the caller sees is whether an exception is thrown.
 */
package br.zenrotec.logistica.task;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.pbm.TransacaoPbm;

import java.awt.Window;

public class TaskReprocessaPBMConfirmacao extends TaskAbstract<Void> {
    
    private final TransacaoPbm transacaoPbm;

    public TaskReprocessaPBMConfirmacao(TransacaoPbm transacaoPbm, Window wndPai) {
        this(transacaoPbm, wndPai, "Envindo transação para reprocessamento");
    }

    public TaskReprocessaPBMConfirmacao(TransacaoPbm transacaoPbm, Window wndPai, String msg) {
        super(wndPai, msg);
         this.transacaoPbm = transacaoPbm;
    }

    @Override
    protected Void processarTarefa() throws Exception {
        // The transaction object goes to the server as given. Any server exception leaves
        // processarTarefa and is not caught here.
        RegistryGlobal.getServerLogistica().updateTransacaoReprocessar(transacaoPbm);
        return null;
    }
    
}
