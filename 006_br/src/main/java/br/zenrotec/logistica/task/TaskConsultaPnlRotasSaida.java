/*
 * Loads the outgoing routes (Rota) for one branch from the logistics server and returns the
 * server's list as the task result.
 */
package br.zenrotec.logistica.task;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.orcamento.entidade.televendas.Rota;

import java.awt.Window;
import java.util.List;

public class TaskConsultaPnlRotasSaida extends TaskAbstract<List<Rota>> {

	private final int cdFilial;

	public TaskConsultaPnlRotasSaida(int cdFilial, Window janela) {
		this(cdFilial, janela, "Consultando rotas");
	}

	public TaskConsultaPnlRotasSaida(int cdFilial, Window janela, String titulo) {
		super(janela, titulo);
		this.cdFilial = cdFilial;
	}

	@Override
	protected List<Rota> processarTarefa() throws Exception {
		// The only input is the branch code set at construction.
		return RegistryGlobal.getServerLogistica().consultaPnlRotasSaida(cdFilial);
	}

}
