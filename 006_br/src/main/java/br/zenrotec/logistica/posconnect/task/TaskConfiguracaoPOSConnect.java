/*
 * Loads the POS Connect configuration of one branch from the logistics server as a background
 * task. The two-argument constructor only supplies a default description.
 */
package br.zenrotec.logistica.posconnect.task;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.posconnect.configuracao.ConfiguracaoPOSConnect;
import br.zenrotec.logistica.task.TaskAbstract;

import java.awt.Window;

public class TaskConfiguracaoPOSConnect extends TaskAbstract<ConfiguracaoPOSConnect> {

    private final Integer codigoFilial;

    public TaskConfiguracaoPOSConnect(Integer codigoFilial, Window window) {
        this(codigoFilial, window, "Carregando Configuracao POS Connect");
    }

    public TaskConfiguracaoPOSConnect(Integer codigoFilial, Window window, String descricao) {
        super(window, descricao);
        this.codigoFilial = codigoFilial;
    }

    @Override
    protected ConfiguracaoPOSConnect processarTarefa() throws Exception {
        // This task does not put the loaded configuration into RegistryGlobal, yet the create and
        // unlink tasks read it from there by class simple name.
        return RegistryGlobal.getServerLogistica().carregarConfiguracaoPOSConnect(codigoFilial);
    }
}
