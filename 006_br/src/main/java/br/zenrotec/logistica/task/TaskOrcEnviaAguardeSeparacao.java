/*
 * Moves an order to the waiting-for-separation stage on the logistics server for one branch, and
 * yields the ResultadoEM that reports the outcome.
 */
package br.zenrotec.logistica.task;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.Orcamento;
import br.zenrotec.entidades.ResultadoEM;

import java.awt.Window;

public class TaskOrcEnviaAguardeSeparacao extends TaskAbstract<ResultadoEM> {

    private final int cdFilial;
    private final Orcamento orc;

    public TaskOrcEnviaAguardeSeparacao(int cdFilial, Orcamento orc, Window janela) {
        this(cdFilial, orc, janela, "Enviando pedido para aguardando separação");
    }

    public TaskOrcEnviaAguardeSeparacao(int cdFilial, Orcamento orc, Window janela, String titulo) {
        super(janela, titulo);
        this.cdFilial = cdFilial;
        this.orc = orc;
    }

    @Override
    protected ResultadoEM processarTarefa() throws Exception {
        // Passes the whole Orcamento object, not just its code, together with the branch code.
        return RegistryGlobal.getServerLogistica().OrcEnviaAguardeSeparacao(cdFilial, orc);
    }

}
