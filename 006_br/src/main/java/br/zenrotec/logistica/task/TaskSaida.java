/*
 * Saves one dispatch record (Saida) for a user through the logistics server and returns the
 * server's ResultadoEM. No data is changed locally before the call.
 */
package br.zenrotec.logistica.task;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.entidades.ResultadoEM;
import br.zenrotec.entidades.Usuario;
import br.zenrotec.orcamento.entidade.televendas.Saida;

import java.awt.Window;

public class TaskSaida extends TaskAbstract<ResultadoEM> {

    private final Saida saida;
    private final Usuario usuario;

    public TaskSaida(Saida saida, Usuario usuario, Window wndPai) {
        this(saida, usuario, wndPai, "Salvando dados de saída dos pedidos");
    }

    public TaskSaida(Saida saida, Usuario usuario, Window wndPai, String msg) {
        super(wndPai, msg);
        this.saida = saida;
        this.usuario = usuario;
    }

    @Override
    protected ResultadoEM processarTarefa() throws Exception {
        // The dispatch and the user are sent exactly as given to the constructor.
        ResultadoEM result = RegistryGlobal.getServerLogistica().OrcEnviaSaida(saida, usuario);
        return result;
    }

}
