/*
 * Loads the POS terminal list for a branch code and a status with a single call to the logistics
 * server, and returns it as the task result.
 */
package br.zenrotec.logistica.posconnect.task;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.posconnect.terminal.TerminalPOS;
import br.zenrotec.logistica.task.TaskAbstract;

import java.awt.Window;
import java.util.List;

public class TaskTerminalPOS extends TaskAbstract<List<TerminalPOS>> {

    private final Integer codigoFilial;
    private final Integer status;

    public TaskTerminalPOS(Integer codigoFilial, Integer status, Window parent) {
        this(codigoFilial, status, parent, "Carregando lista de Terminais POS");
    }

    public TaskTerminalPOS(Integer codigoFilial, Integer status, Window parent, String descricao) {
        super(parent, descricao);
        this.codigoFilial = codigoFilial;
        this.status = status;
    }

    @Override
    protected List<TerminalPOS> processarTarefa() throws Exception {
        // Both filters are passed through unchanged, nulls included; no filtering or sorting
        // happens here.
        return RegistryGlobal.getServerLogistica().carregarListaTerminalPOS(codigoFilial, status);
    }

}
