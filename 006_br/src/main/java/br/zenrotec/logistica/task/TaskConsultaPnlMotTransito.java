/*
 * Loads the couriers in transit for one branch through the logistics server and yields the
 * server's list unchanged.
 */
package br.zenrotec.logistica.task;

import br.zenrotec.core.registries.RegistryGlobal;
import br.zenrotec.orcamento.entidade.televendas.Entregador;

import java.awt.Window;
import java.util.List;

public class TaskConsultaPnlMotTransito extends TaskAbstract<List<Entregador>> {

	private final int cdFilial;

	public TaskConsultaPnlMotTransito(int cdFilial, Window janela) {
		this(cdFilial, janela, "Consultando entregadores em trânsito");
	}

	public TaskConsultaPnlMotTransito(int cdFilial, Window janela, String titulo) {
		super(janela, titulo);
		this.cdFilial = cdFilial;
	}

	@Override
	protected List<Entregador> processarTarefa() throws Exception {
		// The branch code set at construction is the only filter sent.
		return RegistryGlobal.getServerLogistica().consultaPnlMotTransito(cdFilial);
	}

}
